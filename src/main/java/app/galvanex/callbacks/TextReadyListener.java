package app.galvanex.callbacks;

/**
 * Receives the id of the user that was tapped.
 */
public interface TextReadyListener {
    public void onUserClicked(String userId);
}
