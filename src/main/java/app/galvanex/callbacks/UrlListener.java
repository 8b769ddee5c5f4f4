package app.galvanex.callbacks;

/**
 * Receives the id of the match that was tapped.
 */
public interface UrlListener {
    public void onMatchClicked(String matchId);
}
