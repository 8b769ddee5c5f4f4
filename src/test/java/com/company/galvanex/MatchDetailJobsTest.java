/*
 * Opens the match detail screen from rows of the live list and checks its five tabs: basic detail,
 * statistics, odds, forum and head-to-head. It also covers the league table and team pages. Before
 * each test the @Before method logs in and opens the live list, keeping the home activity and the
 * live fragment in fields that the tests and helpers share. open follows a row tap into
 * MatchDetailActivity, show clicks a tab and returns its fragment, and all gathers views of a
 * class from a view tree. The class runs on a 400 by 1400 dp screen, and one forum test overrides
 * the height to 640 dp.
 */
package com.company.galvanex;

import static com.company.galvanex.MatchesJobsTest.openLive;
import static com.company.galvanex.MatchesJobsTest.row;
import static com.company.galvanex.MatchesJobsTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.company.galvanex.customcomponent.MatchStatsListRowItem;
import com.company.galvanex.customcomponent.OddView;
import com.company.galvanex.server.GalvaNexServer;
import com.company.galvanex.ui.LiveMatchesFragment;
import com.company.galvanex.ui.MatchDetailForumFragment;
import com.company.galvanex.ui.MatchDetailH2hFragment;
import com.company.galvanex.ui.MatchDetailOddsFragment;
import com.company.galvanex.ui.MatchDetailStatsFragment;
import com.company.galvanex.ui.NotStartedMatchBasicDetailFragment;
import com.company.galvanex.ui.RankingTableFragment;
import com.company.galvanex.ui.TeamDetailFragment;
import com.company.galvanex.ui.StartedMatchBasicDetailFragment;
import com.company.galvanex.ui.base.BaseFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import app.galvanex.callbacks.Initializable;
import app.match.model.FixtureH2H;
import app.ui.adapter.H2hAdapter;

/** Match detail and its tabs (issue 6), opened from the live list against the replacement server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class MatchDetailJobsTest extends AppTestSupport {

    /**
     * Set anew by openLiveList before each test, and used by open to follow the started activity.
     */
    GalvaNexHomeActivity home;
    /**
     * The live list whose rows open the detail screens. Its adapter's match list also supplies
     * match ids.
     */
    LiveMatchesFragment live;

    @Before
    public void openLiveList() {
        home = logIn("tipster", "secret");
        live = openLive(home);
    }

    @Test
    public void detailFetchesTheMatchAndLoadsEachTabWhenShown() {
        // Tapping the home win rate on the row first puts that odd on the slip, which the detail
        // toolbar then counts as "1".
        row(live, "Atletico Madrid").findViewById(R.id.homeWinRateLL).performClick();
        MatchDetailActivity detail = open("Atletico Madrid");
        assertEquals("Atletico Madrid - Sevilla", detail.toolbar.getTitle().toString());
        assertEquals("1", text(detail, R.id.couponMatchCountTV));
        // Tab 0 depends on the match state. A match that has not started gets
        // NotStartedMatchBasicDetailFragment.
        assertTrue(detail.fragments.get(0) instanceof NotStartedMatchBasicDetailFragment);
        assertTrue(detail.fragments.get(1) instanceof MatchDetailStatsFragment);
        assertTrue(detail.fragments.get(2) instanceof MatchDetailOddsFragment);
        assertTrue(detail.fragments.get(3) instanceof MatchDetailForumFragment);
        assertTrue(detail.fragments.get(4) instanceof MatchDetailH2hFragment);
        for (int i = 1; i < 5; i++) {
            Initializable tab = (Initializable) detail.fragments.get(i);
            // Tabs 1 to 4 load nothing until shown, so each is not ready before its tab is
            // clicked.
            assertFalse(tab.isReady());
            show(detail, i);
            // Only the forum tab has this recycler. For the other tabs it is null and the wait
            // rests on isReady.
            RecyclerView forum = detail.fragments.get(i).getView().findViewById(R.id.fragment_match_detail_comment_recycler);
            // an empty forum stays "not ready" and is asked again each time it is shown
            await("tab " + i, () -> tab.isReady() || forum != null && forum.getAdapter() != null);
        }
        detail.finish();
        // A match that has started gets StartedMatchBasicDetailFragment in tab 0.
        assertTrue(open("Real Madrid").fragments.get(0) instanceof StartedMatchBasicDetailFragment);
    }

    @Test
    public void startedMatchShowsEventsLineUpsAndSurveyAndBasketballQuarters() {
        MatchDetailActivity detail = open("Real Madrid");
        StartedMatchBasicDetailFragment basic = (StartedMatchBasicDetailFragment) detail.fragments.get(0);
        await("events", basic::isReady);
        // The events list holds the goal and card players, the half marker and the score, and
        // further down the line-ups with a Substitutes header.
        List<String> shown = texts(basic.getView().findViewById(R.id.matchEventsLV));
        assertTrue(shown.containsAll(List.of("Zamora", "Iglesias", "Dominguez", "First half", "Herrera", "2 - 1")));
        assertTrue(shown.containsAll(List.of("Alonso", "Pascual", "Substitutes", "Marin", "Castro")));
        // No one has voted yet, so the home win rate reads "0" and the survey view is visible.
        assertEquals("0", basic.homeWinRateText.getText().toString());
        assertEquals(View.VISIBLE, basic.homeRateView.getVisibility());
        detail.finish();
        detail = open("Gor Mahia");
        StartedMatchBasicDetailFragment over = (StartedMatchBasicDetailFragment) detail.fragments.get(0);
        await("events of a finished match", over::isReady);
        // A finished match also shows the full-time marker.
        assertTrue(texts(over.getView().findViewById(R.id.matchEventsLV)).containsAll(List.of("First half", "Full time")));
        detail.finish();

        click(home, R.id.sortBasket);
        // The basketball filter reloads the list. The test waits for its three matches and then
        // for the rows to be drawn.
        await("basketball", () -> live.adapter.matches.size() == 3);
        settle();
        detail = open("Los Angeles Lakers");
        StartedMatchBasicDetailFragment lakers = (StartedMatchBasicDetailFragment) detail.fragments.get(0);
        await("quarters", lakers::isReady);
        // Each quarter shows the running score, and from Q2 on the quarter's own points in
        // brackets: Q2's 58-52 less Q1's 28-25 gives (30-27).
        assertEquals(List.of("Q1: 28-25 ", "Q2: 58-52 (30-27)", "Q3: 82-81 (24-29)", "Q4: 108-103 (26-22)"),
                texts(lakers.getView().findViewById(R.id.resultsBasketContainerLL)));
        // no events: the survey under the (empty) event list is still there
        assertTrue(lakers.homeRateView.isShown());
    }

    @Test
    public void notStartedMatchCountsDownAndTakesOneVote() {
        MatchDetailActivity detail = open("Atletico Madrid");
        NotStartedMatchBasicDetailFragment basic = (NotStartedMatchBasicDetailFragment) detail.fragments.get(0);
        settle();
        // The countdown must read one hour and some minutes and seconds, hh:mm:ss with hours "01".
        assertTrue(basic.remainingTimeTV.getText().toString(), basic.remainingTimeTV.getText().toString().matches("01:[0-5]\\d:\\d\\d"));
        basic.homeWinRateRL.performClick();
        await("vote counted", () -> "1".equals(basic.homeWinRateTV.getText().toString()));
        // Once a vote is cast, the other choices lose their click listeners, so only one vote is
        // taken.
        assertFalse(basic.drawRateRL.hasOnClickListeners());
        detail.finish();

        // Reopened, the screen remembers the vote: a click on draw counts nothing, home stays "1"
        // and draw stays "0".
        NotStartedMatchBasicDetailFragment again = (NotStartedMatchBasicDetailFragment) open("Atletico Madrid").fragments.get(0);
        again.drawRateRL.performClick();
        await("counts", () -> "1".equals(again.homeWinRateTV.getText().toString()));
        assertEquals("0", again.drawRateTV.getText().toString());
    }

    @Test
    public void statisticsTabShowsTheStatsOfAStartedMatchOnly() {
        MatchDetailActivity detail = open("Real Madrid");
        MatchDetailStatsFragment stats = (MatchDetailStatsFragment) show(detail, 1);
        await("stats", stats::isReady);
        // The list is copied because removeAll changes it, and the blank texts of value cells are
        // dropped to leave the labels.
        List<String> labels = new ArrayList<>(texts(stats.getView().findViewById(R.id.matchStatsLV)));
        labels.removeAll(List.of(""));
        assertEquals(List.of("Ball possession", "Shots", "Shots on target", "Corners", "Fouls", "Offsides"), labels);
        // Rows follow the label order, so index 2 is "Shots on target".
        MatchStatsListRowItem onTarget = all(stats.getView(), MatchStatsListRowItem.class).get(2);
        // saves of each side so far (3 and 3) plus its own goals of the 2 - 1
        assertEquals(List.of(5, 4), List.of(onTarget.leftStat, onTarget.rightStat));
        detail.finish();

        // A match that has not started shows the info message in place of the stats list.
        MatchDetailStatsFragment none = (MatchDetailStatsFragment) show(open("Atletico Madrid"), 1);
        await("no stats", none::isReady);
        assertEquals(View.VISIBLE, none.getView().findViewById(R.id.matchStatsInfoMessageLL).getVisibility());
        assertEquals(View.GONE, none.getView().findViewById(R.id.matchStatsLV).getVisibility());
    }

    @Test
    public void oddsTabPicksAndUnpicksAnOddForTheBetSlip() {
        MatchDetailActivity detail = open("Atletico Madrid");
        MatchDetailOddsFragment odds = (MatchDetailOddsFragment) show(detail, 2);
        await("odds", odds::isReady);
        // The first OddView is the home-win odd of the first market.
        OddView home1 = all(odds.getView(), OddView.class).get(0);
        // refused while ten other matches fill the slip: the odd stays unpicked
        for (int i = 0; i < 10; i++) GalvaNexApplication.selectedOdds.put("other" + i, null);
        home1.performClick();
        assertNotEquals("2", home1.rateItem.getIsWon());
        GalvaNexApplication.selectedOdds.clear();
        home1.performClick();
        // Picking adds the odd to the slip under this match's id, and the toolbar count becomes
        // "1".
        assertEquals("1", text(detail, R.id.couponMatchCountTV));
        assertEquals(home1.rateItem.getOddId(), GalvaNexApplication.selectedOdds.get(detail.match.getMatchId()).getOddId());
        // A second click removes the odd, so the count text is cleared and the slip is empty.
        home1.performClick();
        assertNull(text(detail, R.id.couponMatchCountTV));
        assertTrue(GalvaNexApplication.selectedOdds.isEmpty());

        // picked here, the odd is highlighted in the live list once its rows are drawn again
        home1.performClick();
        detail.finish();
        // The live list draws a picked odd's text in this colour.
        int picked = home.getResources().getColor(R.color.oddblackColor);
        await("highlight in the list", () -> ((TextView) row(live, "Atletico Madrid").findViewById(R.id.homeWinRateTV)).getCurrentTextColor() == picked);
    }

    @Test
    @Config(qualifiers = "w400dp-h640dp")
    public void forumReadsPagesAndTakesMessagesOfThreeCharactersOrMore() {
        MatchDetailActivity detail = open("Real Madrid");
        MatchDetailForumFragment forum = (MatchDetailForumFragment) show(detail, 3);
        RecyclerView messages = forum.getView().findViewById(R.id.fragment_match_detail_comment_recycler);
        await("forum", () -> messages.getAdapter() != null);
        EditText input = forum.getView().findViewById(R.id.fragment_match_detail_comment_text);
        View send = forum.getView().findViewById(R.id.fragment_match_detail_sent);
        // "ok" has two characters and is refused, so the list stays empty.
        input.setText("ok");
        send.performClick();
        settle();
        assertEquals(0, messages.getAdapter().getItemCount());
        // Each send is awaited before the next, so the count climbs by one per message up to 21.
        for (int i = 1; i <= 21; i++) {
            input.setText("Message " + i);
            send.performClick();
            int n = i;
            await("message " + i, () -> messages.getAdapter().getItemCount() == n);
        }
        assertTrue(texts(messages).contains("Message 21"));
        detail.finish();

        // Reopened, the forum loads a first page of 20 of the 21 messages.
        forum = (MatchDetailForumFragment) show(open("Real Madrid"), 3);
        RecyclerView page = forum.getView().findViewById(R.id.fragment_match_detail_comment_recycler);
        await("first page", () -> page.getAdapter() != null && page.getAdapter().getItemCount() == 20);
        String api = System.getProperty("galvanex.api");
        // The API property is pointed at port 1 on localhost, where nothing listens, so the
        // next-page request made while scrolling fails.
        System.setProperty("galvanex.api", "http://127.0.0.1:1/service.asmx");
        page.scrollBy(0, 100000);
        settle();
        // With the address restored, scrolling up and back down asks for the page again, and the
        // 21st message arrives.
        System.setProperty("galvanex.api", api);
        page.scrollBy(0, -500);
        page.scrollBy(0, 100000);
        await("next page", () -> page.getAdapter().getItemCount() == 21);
    }

    @Test
    public void forumThatFailsToLoadLeavesNoDialog() throws Exception {
        MatchDetailActivity detail = open("Real Madrid");
        // a tab shown again before its first reply: the reply closes the one dialog left up
        ViewGroup tabs = (ViewGroup) detail.tabIndicator.getChildAt(0);
        // Odds, head-to-head, then odds again are clicked before any reply. Afterwards no loading
        // dialog may be left showing.
        tabs.getChildAt(2).performClick();
        tabs.getChildAt(4).performClick();
        tabs.getChildAt(2).performClick();
        settle();
        assertTrue(loadingDialogs().noneMatch(Dialog::isShowing));

        // Dialogs are counted so the test can see that showing the forum opens a new loading
        // dialog.
        long before = loadingDialogs().count();
        // With the server stopped, the forum load fails, and the failure must still close its
        // loading dialog.
        GalvaNexServer.stop();
        MatchDetailForumFragment forum = (MatchDetailForumFragment) show(detail, 3);
        assertTrue(loadingDialogs().count() > before);
        await("loading dialog closed", () -> loadingDialogs().noneMatch(Dialog::isShowing));

        // a message sent after the failed load shows in the page then loaded
        restartServer();
        ((EditText) forum.getView().findViewById(R.id.fragment_match_detail_comment_text)).setText("Back again");
        forum.getView().findViewById(R.id.fragment_match_detail_sent).performClick();
        RecyclerView messages = forum.getView().findViewById(R.id.fragment_match_detail_comment_recycler);
        // After the restart, the message sent shows as the only item.
        await("message shown", () -> messages.getAdapter() != null && messages.getAdapter().getItemCount() == 1);
    }

    /** Dialogs shown so far that the user cannot close. */
    static Stream<Dialog> loadingDialogs() {
        // Dialogs the user cannot cancel are treated as loading dialogs. HomeJobsTest uses this
        // too.
        return ShadowDialog.getShownDialogs().stream().filter(d -> !shadowOf(d).isCancelable());
    }

    @Test
    public void headToHeadTabShowsMeetingsFormsAndInjuries() {
        MatchDetailH2hFragment h2h = (MatchDetailH2hFragment) show(open("Atletico Madrid"), 4);
        await("h2h", h2h::isReady);
        // Injury rows arrive apart from the meetings, so the test waits for them as well.
        await("injuries", () -> h2h.adapter.injuryRows.size() > 0);
        settle();
        List<String> shown = texts(h2h.recyclerView);
        assertTrue(shown.containsAll(List.of("Last 10 matches", "Atletico Madrid", "1 - 0", "Sevilla", "Olmo", "Doubtful")));
        // Olmo plays for the home side, under its own name
        assertEquals("Atletico Madrid injuries and suspensions", shown.get(shown.indexOf("Olmo") - 1));
        // Meetings, forms and injuries add up to nine rows in the adapter.
        assertEquals(9, h2h.adapter.getItemCount());
        // each result badge keeps its own fixture's colour
        for (int i = 0; i < h2h.adapter.getItemCount(); i++)
            if (h2h.recyclerView.findViewHolderForAdapterPosition(i) instanceof H2hAdapter.H2hMatchViewHolder
                    && ((FixtureH2H) h2h.adapter.allRows.get(i)).getWonStatusBgColor() > 0)
                assertEquals(home.getColor(((FixtureH2H) h2h.adapter.allRows.get(i)).getWonStatusBgColor()), ((GradientDrawable)
                        ((H2hAdapter.H2hMatchViewHolder) h2h.recyclerView.findViewHolderForAdapterPosition(i)).wonStatusView.getBackground()).getColor().getDefaultColor());
    }

    @Test
    public void oldLeagueTableAndTeamPagesOpenFromTheirCallers() {
        // Clicking a league from the live list replaces the home fragment with its ranking table.
        live.leagueActionListener.onLeagueClicked("11");
        settle();
        RankingTableFragment table = (RankingTableFragment) home.currentFragment;
        assertTrue(texts(table.getView()).containsAll(List.of("Overall", "Home", "Away")));
        // The spinner's other entries switch the table to its form and fixture pages.
        table.toolbarSpinner.setSelection(1);
        settle();
        table.toolbarSpinner.setSelection(2);
        settle();
        // A match click from the table opens the detail screen, as from the live list.
        table.matchClickListener.onMatchClicked(live.adapter.matches.get(0).getMatchId());
        MatchDetailActivity detail = follow(home);
        await("match detail", () -> detail.fragments != null);
        detail.finish();
        // A team click shows the team page in the home activity.
        table.teamClickListener.onTeamClicked("1001");
        settle();
        TeamDetailFragment team = (TeamDetailFragment) home.currentFragment;
        assertTrue(texts(team.getView()).containsAll(List.of("Matches", "Squad")));
        // back on the table's new view, the form and fixture pages are filled again
        team.onHomePressed();
        settle();
        // The table's view is built again on return, and switching pages must fill both pagers
        // once more.
        table.toolbarSpinner.setSelection(1);
        settle();
        assertNotNull(table.teamFormPager.getAdapter());
        table.toolbarSpinner.setSelection(2);
        settle();
        assertNotNull(table.fixturePager.getAdapter());
        // The standalone ranking activity shows the same standings page.
        RankingTableActivity activity = Robolectric.buildActivity(RankingTableActivity.class).setup().get();
        settle();
        assertTrue(texts(activity.getWindow().getDecorView()).contains("Standings"));
    }

    MatchDetailActivity open(String homeTeam) {
        // A tap on the row opens the detail. The helper waits until its fragments list is set and
        // then lets pending work finish.
        row(live, homeTeam).performClick();
        MatchDetailActivity detail = follow(home);
        await("match detail", () -> detail.fragments != null);
        settle();
        return detail;
    }

    static BaseFragment show(MatchDetailActivity detail, int tab) {
        ((ViewGroup) detail.tabIndicator.getChildAt(0)).getChildAt(tab).performClick();
        settle();
        return detail.fragments.get(tab);
    }

    static <T extends View> List<T> all(View view, Class<T> type) {
        // Walks depth first and adds a parent before its children, in child order, so indices
        // follow screen order.
        List<T> out = new ArrayList<>();
        if (type.isInstance(view)) out.add(type.cast(view));
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(all(((ViewGroup) view).getChildAt(i), type));
        return out;
    }
}
