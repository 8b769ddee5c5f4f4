/*
 * Names each page of the home navigation and turns a page into a new fragment. createFragment
 * switches on the constant, creates the matching BaseFragment subclass and attaches the bundle as
 * its arguments, so each call yields a separate instance for the caller to add or replace.
 */
package app.navigation;

import android.os.Bundle;

import com.company.galvanex.contact.ContactFragment;
import com.company.galvanex.standing.StandingsCategoryFragment;
import com.company.galvanex.standing.StandingsLeagueFragment;
import com.company.galvanex.standing.StandingsTabFragment;
import com.company.galvanex.ui.BankoFragment;
import com.company.galvanex.ui.BestTipstersFragment;
import com.company.galvanex.ui.BwCoinFragment;
import com.company.galvanex.ui.FeedDetailFragment;
import com.company.galvanex.ui.FeedFragment;
import com.company.galvanex.ui.HighLightsOfDayMatchesFragment;
import com.company.galvanex.ui.ListsFragment;
import com.company.galvanex.ui.LiveMatchesFragment;
import com.company.galvanex.ui.MostPlayedOddsFragment;
import com.company.galvanex.ui.NotificationFragment;
import com.company.galvanex.ui.RankingTableFragment;
import com.company.galvanex.ui.TeamDetailFragment;
import com.company.galvanex.ui.base.BaseFragment;

/**
 * The pages FragmentNavigator shows in the home activity, one per fragment class.
 */
public enum FragmentType {
    LIVE_MATCHES_PAGE,
    FEED_PAGE,
    FEED_DETAIL_PAGE,
    BEST_TIPSTERS,
    /**
     * Shown by BwCoinFragment, whose name differs from the constant's.
     */
    REWARD_VIDEO_FRAGMENT,
    BANKO_MATCHES,
    NOTIFICATION_PAGE,
    MOST_PLAYED_ODDS,
    CONTACT_US,
    HIGHLIGHTS_OF_DAY_MATCHES,
    STANDINGS_CATEGORY_FRAGMENT,
    STANDINGS_LEAGUES_FRAGMENT,
    STANDINGS_TAB_FRAGMENT,
    RANKING_TABLE_PAGE,
    TEAM_DETAIL_PAGE,
    /**
     * Has no case of its own and reaches ListsFragment through default.
     */
    LIST_TABLE_PAGE;

    /**
     * A new fragment of this page with the bundle (which may be null) as its arguments.
     */
    public BaseFragment createFragment(Bundle bundle) {
        BaseFragment fragment;
        // Every constant except LIST_TABLE_PAGE has a case, so a new constant added without a case
        // silently gets a ListsFragment instead of a compile error.
        switch (this) {
            case LIVE_MATCHES_PAGE: fragment = new LiveMatchesFragment(); break;
            case FEED_PAGE: fragment = new FeedFragment(); break;
            case FEED_DETAIL_PAGE: fragment = new FeedDetailFragment(); break;
            case BEST_TIPSTERS: fragment = new BestTipstersFragment(); break;
            case REWARD_VIDEO_FRAGMENT: fragment = new BwCoinFragment(); break;
            case BANKO_MATCHES: fragment = new BankoFragment(); break;
            case NOTIFICATION_PAGE: fragment = new NotificationFragment(); break;
            case MOST_PLAYED_ODDS: fragment = new MostPlayedOddsFragment(); break;
            case CONTACT_US: fragment = new ContactFragment(); break;
            case HIGHLIGHTS_OF_DAY_MATCHES: fragment = new HighLightsOfDayMatchesFragment(); break;
            case STANDINGS_CATEGORY_FRAGMENT: fragment = new StandingsCategoryFragment(); break;
            case STANDINGS_LEAGUES_FRAGMENT: fragment = new StandingsLeagueFragment(); break;
            case STANDINGS_TAB_FRAGMENT: fragment = new StandingsTabFragment(); break;
            case RANKING_TABLE_PAGE: fragment = new RankingTableFragment(); break;
            case TEAM_DETAIL_PAGE: fragment = new TeamDetailFragment(); break;
            default: fragment = new ListsFragment(); break;
        }
        // With a null bundle setArguments is skipped, so the fragment's getArguments() returns
        // null.
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        // A new instance on every call; a caller that wants to reuse a page must keep the fragment
        // it gets back.
        return fragment;
    }
}
