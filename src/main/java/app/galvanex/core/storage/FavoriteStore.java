package app.galvanex.core.storage;

import com.company.galvanex.GalvaNexApplication;

import app.match.model.Match;

import java.util.ArrayList;
import java.util.List;

/**
 * The ids of the user's favourite matches, as the app holds them in GalvaNexApplication.favoriteMatches
 * (filled from the server's list and changed by the star in each match row).
 */
public final class FavoriteStore {

    /**
     * Builds a new list on each call, in favoriteMatches order. Later changes to favoriteMatches
     * are not reflected, and null ids are kept.
     */
    public static List<String> getFavoriteMatchIds() {
        List<String> ids = new ArrayList<>();
        for (Match match : GalvaNexApplication.favoriteMatches) {
            ids.add(match.getMatchId());
        }
        return ids;
    }
}
