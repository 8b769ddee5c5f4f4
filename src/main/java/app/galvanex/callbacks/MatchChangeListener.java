package app.galvanex.callbacks;

import app.match.model.Rank;

/**
 * Called with the new value when the match changes.
 */
public interface MatchChangeListener {
    public void onMatchChanged(Rank match);
}
