package app.galvanex.callbacks;

import app.match.model.League;

/**
 * Receives taps on a league: its id, its id, name and image, or the league itself.
 */
public interface EventSink {
    public void onLeagueClicked(String leagueId);
    public void onSelected(String leagueId, String leagueName, String leagueImage);
    public void onItemClicked(League league);
}
