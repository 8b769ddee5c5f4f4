/*
 * Robolectric tests of the league standings, from the drawer or from a league header of the live
 * list. They go through categories and leagues into the pager, whose pages are the point table
 * (0), the form table (1) and fixtures (2); they also cover home and away tables, zone colours,
 * the season spinners, week paging, match and team details, and failed loads once the server is
 * stopped. openLeague, page, row, find and clickText read and tap the screen by visible text; page
 * asks the pager's adapter for its fragment and waits until that fragment has a view.
 */
package com.company.galvanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.company.galvanex.standing.StandingsCategoryFragment;
import com.company.galvanex.standing.StandingsFixtureFragment;
import com.company.galvanex.standing.StandingsLeagueFragment;
import com.company.galvanex.standing.StandingsPointTableFragment;
import com.company.galvanex.standing.StandingsTabFragment;
import com.company.galvanex.standing.StandingsTeamDetailActivity;
import com.company.galvanex.server.GalvaNexServer;
import com.company.galvanex.ui.LiveMatchesFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.dialog.DialogUtils;

import se.emilsjolander.stickylistheaders.WrapperView;

/** League standings: categories, leagues, points / form / fixtures pager, team detail (issue 9). */
@RunWith(RobolectricTestRunner.class)
public class StandingsJobsTest extends AppTestSupport {

    /**
     * Each step waits on both the fragment type and a filled recycler, because the list loads
     * after the fragment is shown.
     */
    @Test
    public void categoriesOpenLeaguesAndTheLeaguePager() {
        GalvaNexHomeActivity home = logIn("tipster", "secret");
        openSection(home, R.id.pointTables);
        await("categories", () -> home.currentFragment instanceof StandingsCategoryFragment
                && ((StandingsCategoryFragment) home.currentFragment).recyclerView.getChildCount() > 0);
        // The texts of the whole category screen, in drawn order.
        assertEquals("[Kenya, Spain, United States of America]", texts(home.currentFragment.getView()).toString());
        clickText(home.currentFragment.getView(), "Kenya");
        await("leagues", () -> home.currentFragment instanceof StandingsLeagueFragment
                && ((StandingsLeagueFragment) home.currentFragment).recyclerView.getChildCount() > 0);
        assertEquals("[Kenya:Premier League]", texts(home.currentFragment.getView()).toString());
        clickText(home.currentFragment.getView(), "Kenya:Premier League");
        await("pager", () -> home.currentFragment instanceof StandingsTabFragment);
        StandingsTabFragment tabs = (StandingsTabFragment) home.currentFragment;
        StandingsPointTableFragment points = page(home, 0);
        await("league icon", () -> points.leagueIcon.getDrawable() != null);
        assertEquals("Kenya:Premier League", points.leagueNameText.getText().toString());
        tabs.fixtureButton.performClick();
        // The fixtures button moves the pager to page 2.
        assertEquals(2, tabs.pager.getCurrentItem());
        StandingsFixtureFragment fixtures = page(home, 2);
        await("fixtures page", () -> fixtures.weekNameView.getText().length() > 0);
        assertEquals("Kenya:Premier League", fixtures.leagueNameView.getText().toString());
    }

    /**
     * The point table is checked in its overall, home and away forms, then the form page, then an
     * empty past season.
     */
    @Test
    public void pointsAndFormTablesByTypeWithZonesAndSeasons() {
        GalvaNexHomeActivity home = openLeague();
        StandingsPointTableFragment points = page(home, 0);
        View table = points.getView();
        await("table", () -> find(table, "Bandari") != null);
        // Row texts in drawn order: position, team, then the table's figures.
        assertEquals("[1, Gor Mahia, 4, 2, 2, 0, 5, 3, 2, 8]", row(table, "Gor Mahia").toString());
        // Zones: the first stage takes the first colour, relegation the last one, "None" none.
        assertEquals(color(R.color.stageColor1), statusColor(table, "Gor Mahia"));
        // Tusker is in the zone named "None", so its bar is transparent.
        assertEquals(color(R.color.transparentColor), statusColor(table, "Tusker"));
        assertEquals(color(R.color.stageColor7), statusColor(table, "Bandari"));
        assertNotNull(find(table, "CAF Champions League"));
        // The zone legend lists named zones but leaves out "None".
        assertNull(find(table, "None"));

        points.homeButton.performClick();
        settle();
        // The home-only table puts Tusker third with one game played.
        assertEquals("[3, Tusker, 1, 0, 1, 0, 0, 0, 0, 1]", row(table, "Tusker").toString());
        points.awayButton.performClick();
        settle();
        // The away table puts Tusker second.
        assertEquals("[2, Tusker, 3, 1, 1, 1, 5, 4, 1, 4]", row(table, "Tusker").toString());

        StandingsPointTableFragment form = page(home, 1);
        await("form", () -> find(form.getView(), "Gor Mahia") != null);
        // The form page hides the overall / home / away tabs.
        assertEquals(View.GONE, form.tabsLayout.getVisibility());
        // The first seven texts are position, team, one figure and the last four results.
        assertEquals("[1, Gor Mahia, 4, D, W, D, W]", row(form.getView(), "Gor Mahia").subList(0, 7).toString());

        // The season picker asks for the past season, which has no games.
        points.seasonSpinner.setSelection(1);
        await("past season", () -> find(table, "Gor Mahia") == null);
        // The season label shows the spinner's item at position 1.
        assertEquals(points.seasonSpinner.getItemAtPosition(1), points.seasonText.getText().toString());
    }

    @Test
    public void fixturesWeekByWeekAndAPlayedMatchOpensItsDetail() {
        GalvaNexHomeActivity home = openLeague();
        ((StandingsTabFragment) home.currentFragment).fixtureButton.performClick();
        StandingsFixtureFragment fixtures = page(home, 2);
        View view = fixtures.getView();
        await("week", () -> find(view, "Tusker") != null);
        // The season spinner's first selection loads the fixtures a second time: let it land.
        settle();
        // The fixtures open on week 4.
        assertEquals("Week 4", fixtures.weekNameView.getText().toString());
        assertEquals("[AFC Leopards, 0 - 0, Gor Mahia]", row(view, "AFC Leopards").subList(1, 4).toString());
        fixtures.previousWeekButton.performClick();
        settle();
        assertEquals("Week 3", fixtures.weekNameView.getText().toString());
        fixtures.nextWeekButton.performClick();
        // Two forward steps from week 3 reach week 5, whose unplayed match shows "vs" instead of a
        // score.
        fixtures.nextWeekButton.performClick();
        settle();
        assertEquals("[Tusker, vs, Gor Mahia]", row(view, "Tusker").subList(1, 4).toString());
        fixtures.previousWeekButton.performClick();
        // Back to week 4, so the played AFC Leopards match is on screen to be tapped.
        settle();

        clickText(view, "AFC Leopards");
        MatchDetailActivity detail = follow(home);
        await("match detail", () -> detail.match != null);
        // The detail toolbar shows "home - away" as its title and the score as its subtitle.
        assertEquals("AFC Leopards - Gor Mahia", detail.toolbar.getTitle().toString());
        assertEquals("0 - 0", detail.toolbar.getSubtitle().toString());
    }

    @Test
    public void aTableRowOpensTheTeamsFixturesBySeason() {
        GalvaNexHomeActivity home = openLeague();
        StandingsPointTableFragment points = page(home, 0);
        await("table", () -> find(points.getView(), "Gor Mahia") != null);
        clickText(points.getView(), "Gor Mahia");
        StandingsTeamDetailActivity team = follow(home);
        await("team", () -> find(team.listView, "Bandari") != null);
        assertEquals("Gor Mahia", team.teamNameView.getText().toString());
        assertEquals("L. Otieno", team.teamDirectorView.getText().toString());
        // The team screen starts on the season shown in the table.
        assertEquals(points.seasonText.getText().toString(), team.seasonNameView.getText().toString());
        assertEquals("[Bandari, 1 - 2, Gor Mahia, W]", row(team.listView, "Bandari").subList(1, 5).toString());

        team.seasonSpinner.setSelection(1);
        // The past season has no games, so the list empties.
        await("past season", () -> find(team.listView, "Bandari") == null);
        assertEquals(team.seasonSpinner.getItemAtPosition(1), team.seasonNameView.getText().toString());
    }

    /**
     * After leaving for notifications and coming back, the table is searched in the pager itself,
     * since the page may now be a different fragment.
     */
    @Test
    public void aLeagueLeftAndReopenedShowsItsPages() {
        GalvaNexHomeActivity home = openLeague();
        await("table", () -> find(page(home, 0).getView(), "Gor Mahia") != null);
        openSection(home, R.id.notifications);
        home.onBackPressed();
        settle();
        page(home, 0);
        await("table again", () -> find(((StandingsTabFragment) home.currentFragment).pager, "Gor Mahia") != null);
    }

    @Test
    public void failedStandingsLoadsCloseTheirLoadingViews() {
        GalvaNexHomeActivity home = openLeague();
        StandingsPointTableFragment points = page(home, 0);
        await("table", () -> find(points.getView(), "Gor Mahia") != null);
        settle();
        clickText(points.getView(), "Gor Mahia");
        // Stopping the server right after the tap makes the team screen's loads fail.
        GalvaNexServer.stop();
        StandingsTeamDetailActivity team = follow(home);
        // The loading layout must still be hidden after a failed load.
        await("team shown", () -> team.loadingLayout.getVisibility() == View.GONE);
        points.seasonSpinner.setSelection(1);
        settle();
        // A season change that fails must not leave the loading dialog showing.
        assertFalse(DialogUtils.getLoadingDialog(home).isShowing());
    }

    @Test
    public void aLeagueHeaderOfTheLiveListOpensItsStandings() {
        GalvaNexHomeActivity home = logIn("tipster", "secret");
        openSection(home, R.id.liveScores);
        await("live list", () -> home.currentFragment instanceof LiveMatchesFragment
                && find(home.currentFragment.getView(), "Kenya:Premier League") != null);
        // A league header of the live list opens that league's standings pager.
        clickText(home.currentFragment.getView(), "Kenya:Premier League");
        await("pager", () -> home.currentFragment instanceof StandingsTabFragment);
        StandingsPointTableFragment points = page(home, 0);
        await("table", () -> find(points.getView(), "Gor Mahia") != null && points.leagueIcon.getDrawable() != null);
        assertEquals("Kenya:Premier League", points.leagueNameText.getText().toString());
    }

    /** Walks from the drawer to the Kenyan league's pager. */
    static GalvaNexHomeActivity openLeague() {
        GalvaNexHomeActivity home = logIn("tipster", "secret");
        openSection(home, R.id.pointTables);
        await("categories", () -> find(home.currentFragment.getView(), "Kenya") != null);
        clickText(home.currentFragment.getView(), "Kenya");
        await("leagues", () -> find(home.currentFragment.getView(), "Kenya:Premier League") != null);
        clickText(home.currentFragment.getView(), "Kenya:Premier League");
        await("pager", () -> home.currentFragment instanceof StandingsTabFragment);
        return home;
    }

    /** The pager's page at a position, once it is built. */
    @SuppressWarnings("unchecked")
    static <F extends Fragment> F page(GalvaNexHomeActivity home, int position) {
        ViewPager pager = ((StandingsTabFragment) home.currentFragment).pager;
        Object[] page = new Object[1];
        // instantiateItem gives the page fragment at that position; the one-slot array carries it
        // out of the lambda, which cannot assign a local.
        await("page " + position, () -> (page[0] = pager.getAdapter().instantiateItem(pager, position)) != null
                && ((Fragment) page[0]).getView() != null);
        return (F) page[0];
    }

    /** The texts of the list row that shows a text. */
    static List<String> row(View root, String text) {
        // Fails with every text on screen when the text is absent.
        View v = find(root, text);
        assertNotNull("no \"" + text + "\" on screen: " + texts(root), v);
        while (!(v.getParent() instanceof AbsListView) && !(v.getParent() instanceof WrapperView)) v = (View) v.getParent();
        return texts(v);
    }

    /** The colour of the zone bar on a team's points row. */
    static int statusColor(View table, String team) {
        View v = find(table, team);
        while (v.getId() != R.id.standing_fixture_row_layout) v = (View) v.getParent();
        return ((ColorDrawable) v.findViewById(R.id.standing_point_status_color).getBackground()).getColor();
    }

    static int color(int id) {
        // Reads the colour through the application's resources, so results match what the rows
        // use.
        return RuntimeEnvironment.getApplication().getResources().getColor(id);
    }

    /** Taps the row that shows a text, as a user does. */
    static void clickText(View root, String text) {
        View v = find(root, text);
        assertNotNull("no \"" + text + "\" on screen: " + texts(root), v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    /**
     * Depth-first, in child order, returning the first visible TextView whose text equals the
     * given one exactly.
     */
    static View find(View v, String text) {
        // A hidden view hides its whole subtree, so text in hidden parts is never found.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }
}
