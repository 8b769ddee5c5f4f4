package app.galvanex.callbacks;

/**
 * Receives the id of the team that was tapped.
 */
public interface TextResultListener {
    public void onTeamClicked(String teamId);
}
