package app.galvanex.callbacks;

import app.match.model.Rank;

/**
 * Called with the ranking row that was tapped.
 */
public interface MatchChangeListener {
    public void onRankClicked(Rank rank);
}
