/*
 * Robolectric tests that log in and drive the live-matches section of the home activity. They
 * cover one day's list under sticky league headers and its sorting, polling, sport switch, day
 * change and stop on leaving; stars that feed the favourite count in the home header; odds tapped
 * into the bet slip; and rows bound directly through the adapter. Every test starts from logIn and
 * openLive, then reads the screen through row, text and names, which look at the list's laid-out
 * children, a header view, or adapter.matches. The static collections
 * GalvaNexApplication.favoriteMatches and selectedOdds are checked directly and, in one test,
 * filled by hand.
 */
package com.company.galvanex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.company.galvanex.ui.LiveMatchesFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import se.emilsjolander.stickylistheaders.WrapperView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.match.model.CouponLine;
import app.match.model.Match;

/** Live matches of a day, favourites and odds picked from the list (issue 6), from login against the replacement server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class MatchesJobsTest extends AppTestSupport {

    /**
     * Walks one day end to end: the league order, the date and live-only sorts, polled updates
     * that outlast failing polls, the basketball switch, a day one later and then sixty more days
     * later, and leaving the section.
     */
    @Test
    public void liveListOfADay() {
        GalvaNexHomeActivity home = logIn("tipster", "secret");
        LiveMatchesFragment live = openLive(home);
        assertTrue(live.listView.areHeadersSticky());
        List<String> shown = texts(live.listView);
        assertTrue(shown.contains("Kenya:Premier League"));
        assertTrue(shown.contains("Spain:La Liga"));
        assertEquals(List.of("Gor Mahia", "Tusker", "Real Madrid", "Atletico Madrid"), names(live));
        // Positions 1 (Tusker) and 2 (Real Madrid) give different header ids, so the header
        // changes between those two rows.
        assertEquals(11, live.adapter.getHeaderId(1));
        assertEquals(21, live.adapter.getHeaderId(2));

        click(home, R.id.sortDateBtn);
        // The date sort mixes the leagues: Real Madrid moves ahead of Tusker.
        await("date order", () -> names(live).equals(List.of("Gor Mahia", "Real Madrid", "Tusker", "Atletico Madrid")));
        click(home, R.id.sortLiveBtn);
        // Live-only keeps two of the four matches.
        await("live only", () -> names(live).equals(List.of("Tusker", "Real Madrid")));

        // polling: the minute and score come back from GetMatchListOfDaySimple into the same rows
        Match tusker = live.getAllMatches().get(0);
        // After the live-only sort, index 0 is Tusker; "1" and "7" overwrite its values so that a
        // poll is seen when both change.
        tusker.setMatchMinute("1");
        tusker.setTeamAwayScore("7");
        // A poll counts only when the row text also shows the new minute with a trailing
        // apostrophe and the score as "home - away".
        await("poll", () -> !"1".equals(tusker.getMatchMinute()) && !"7".equals(tusker.getTeamAwayScore()) && texts(live.listView)
                .containsAll(List.of(tusker.getMatchMinute() + "'", tusker.getTeamHomeScore() + " - " + tusker.getTeamAwayScore())));
        // polls that fail do not end polling
        String api = System.getProperty("galvanex.api");
        // Port 1 on loopback is unreachable, so polls made while this address is set fail; the
        // never-true condition keeps the main looper running up to 3000 ms.
        System.setProperty("galvanex.api", "http://127.0.0.1:1/service.asmx");
        idleMainUntil(() -> false, 3000);
        // Putting back the saved address lets the next poll reach the server again.
        System.setProperty("galvanex.api", api);
        // A fresh sentinel, so only a poll made after the failures can satisfy the wait.
        tusker.setMatchMinute("1");
        await("poll after failed ones", () -> !"1".equals(tusker.getMatchMinute()));
        click(home, R.id.sortBasket);
        await("basketball", () -> names(live).contains("Los Angeles Lakers"));
        // Only the three basketball matches are left in the adapter.
        assertEquals(3, live.adapter.matches.size());

        click(home, R.id.calendarImg);
        // Tapping calendarImg shows a DatePickerDialog, which getLatestDialog returns.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // The first match id is kept so that the reload for the new day shows up as a change of
        // id.
        String before = live.getAllMatches().get(0).getMatchId();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("next day", () -> !live.getAllMatches().get(0).getMatchId().equals(before));
        // The header shows only the day of the month, e.g. "15" after picking the 15th.
        assertEquals(String.valueOf(day.get(Calendar.DAY_OF_MONTH)), ((TextView) home.findViewById(R.id.calendarText)).getText().toString());

        click(home, R.id.calendarImg);
        // This moves to 61 days ahead of today, a day whose list comes back empty.
        day.add(Calendar.DAY_OF_MONTH, 60);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("empty day", () -> live.adapter.matches.isEmpty());
        // Settling lets the emptied list redraw before its rows are read.
        settle();
        assertFalse(texts(live.listView).contains("Los Angeles Lakers"));

        // leaving the list stops its polling
        home.onNavigationItemSelected(home.navigationView.getMenu().findItem(R.id.bankoMatches));
        home.drawerToggle.onDrawerClosed(home.navigationView);
        shadowOf(Looper.getMainLooper()).idle();
        // No refreshTask remains queued on the fragment's handler once it has left.
        assertFalse(live.handler.hasCallbacks(live.refreshTask));
    }

    /**
     * Stars two rows, checks that a reload gives new Match objects in favoriteMatches, uses the
     * favourites-only view, unstars back to the full list, and then clears a favourite on the
     * server.
     */
    @Test
    public void starAddsAndRemovesFavouritesThatSurviveAReload() {
        GalvaNexHomeActivity home = logIn("tipster", "secret");
        LiveMatchesFragment live = openLive(home);
        row(live, "Atletico Madrid").findViewById(R.id.favoriteLL).performClick();
        await("first favourite", () -> "1".equals(text(home, R.id.favoriteMatchCountTV)));
        row(live, "Tusker").findViewById(R.id.favoriteLL).performClick();
        await("second favourite", () -> "2".equals(text(home, R.id.favoriteMatchCountTV)));

        // Reference comparison at the next wait shows that the reload put fresh objects into
        // favoriteMatches.
        Match before = GalvaNexApplication.favoriteMatches.get(0);
        click(home, R.id.sortDateBtn);
        await("favourites of the reloaded list", () -> GalvaNexApplication.favoriteMatches.size() == 2 && GalvaNexApplication.favoriteMatches.get(0) != before);
        assertEquals("2", text(home, R.id.favoriteMatchCountTV));

        // The favourites-only view lists Tusker before Atletico Madrid, the list's own order, not
        // the order they were starred in.
        click(home, R.id.favoriteImg);
        settle();
        assertEquals(List.of("Tusker", "Atletico Madrid"), names(live));
        row(live, "Tusker").findViewById(R.id.favoriteLL).performClick();
        await("one removed", () -> "1".equals(text(home, R.id.favoriteMatchCountTV)));
        settle();
        assertEquals(List.of("Atletico Madrid"), names(live));
        row(live, "Atletico Madrid").findViewById(R.id.favoriteLL).performClick();
        // Removing the last favourite brings back all four matches, and the count view is hidden.
        await("back to the leagues", () -> live.adapter.matches.size() == 4);
        assertEquals(View.GONE, home.findViewById(R.id.favoriteMatchCountTV).getVisibility());
        settle();

        // a favourite removed elsewhere is gone after the next reload
        row(live, "Tusker").findViewById(R.id.favoriteLL).performClick();
        await("favourite again", () -> "1".equals(text(home, R.id.favoriteMatchCountTV)));
        // The status is cleared straight on the server, bypassing the row, so only the next reload
        // can reflect it.
        api("UpdateMatchFavoriteStatusForUser", "{\"userId\":\"1\",\"matchId\":\"" + GalvaNexApplication.favoriteMatches.get(0).getMatchId() + "\",\"status\":\"0\"}");
        click(home, R.id.sortDateBtn);
        // text gives null for a hidden view, so this waits until the count view is hidden.
        await("no favourite", () -> text(home, R.id.favoriteMatchCountTV) == null);
        assertTrue(GalvaNexApplication.favoriteMatches.isEmpty());
    }

    /**
     * An odd tapped in a row goes into selectedOdds under its match id and updates the slip count.
     * A reload still shows it as picked, a second tap removes it, and an eleventh pick is refused.
     */
    @Test
    public void oddPickedFromTheListFillsTheBetSlipOfAtMostTenMatches() {
        GalvaNexHomeActivity home = logIn("tipster", "secret");
        LiveMatchesFragment live = openLive(home);
        row(live, "Atletico Madrid").findViewById(R.id.awayWinRateLL).performClick();
        assertEquals("1", text(home, R.id.couponMatchCountTV));
        // Atletico Madrid is at index 3 in league order; its away odd is 5.00.
        assertEquals("5.00", GalvaNexApplication.selectedOdds.get(live.adapter.matches.get(3).getMatchId()).getOddValue());

        Match before = live.adapter.matches.get(3);
        click(home, R.id.sortDateBtn);
        // Index 3 holding a different Match object means the list was reloaded.
        await("reload", () -> live.adapter.matches.get(3) != before);
        settle();
        int picked = home.getResources().getColor(R.color.oddblackColor);
        // The picked colour after a reload comes from selectedOdds, because the row now holds a
        // new Match object.
        assertEquals(picked, ((TextView) row(live, "Atletico Madrid").findViewById(R.id.awayWinRateTV)).getCurrentTextColor());

        row(live, "Atletico Madrid").findViewById(R.id.awayWinRateLL).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.couponMatchCountTV).getVisibility());
        assertTrue(GalvaNexApplication.selectedOdds.isEmpty());

        // Fills the slip to ten lines under the keys "90" to "99".
        for (int i = 0; i < 10; i++) GalvaNexApplication.selectedOdds.put("9" + i, new CouponLine());
        row(live, "Atletico Madrid").findViewById(R.id.homeWinRateLL).performClick();
        assertEquals(home.getString(R.string.max_match_lenght), message());
        // The refused pick leaves the map at ten entries.
        assertEquals(10, GalvaNexApplication.selectedOdds.size());
    }

    /**
     * Calls adapter.getView directly to cover edge cases: a recycled row whose match has no
     * minute, a basketball match with no minute, and the final position of lists of 52 and 101
     * entries.
     */
    @Test
    public void liveMatchWithoutAMinuteAndTheLastMatchOfALongListGetTheirRows() {
        LiveMatchesFragment live = openLive(logIn("tipster", "secret"));
        ViewGroup list = live.listView.getWrappedList();
        // Real Madrid's live row is bound again to Tusker, whose minute is missing
        View row = live.adapter.getView(2, null, list);
        live.adapter.matches.get(1).setMatchMinute(null);
        live.adapter.getView(1, row, list);
        // A null minute gives empty text, not the minute of the row's previous match.
        assertEquals("", ((TextView) row.findViewById(R.id.minuteTV)).getText().toString());

        click(live.getActivity(), R.id.sortBasket);
        await("basketball", () -> names(live).contains("Chicago Bulls"));
        List<Match> matches = live.adapter.matches;
        // Looked up by name, because the basketball order is not fixed here.
        int bulls = names(live).indexOf("Chicago Bulls");
        matches.get(bulls).setMatchMinute(null);
        assertTrue(texts(live.adapter.getView(bulls, null, list)).contains("Chicago Bulls"));

        // past an ad row, the list's last row shows its last match
        Match last = matches.get(matches.size() - 1);
        // The list grows by copies of its first match at the front, so last stays at the end; each
        // size checks the adapter's final position.
        for (int size : new int[] {52, 101}) {
            while (matches.size() < size) matches.add(0, matches.get(0));
            assertTrue(texts(live.adapter.getView(live.adapter.getCount() - 1, null, list)).contains(last.getTeamHomeName()));
        }
    }

    /** The row (item view) of the list that shows the given home team. */
    static View row(LiveMatchesFragment live, String homeTeam) {
        ViewGroup list = live.listView.getWrappedList();
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = ((WrapperView) list.getChildAt(i)).getItem();
            if (texts(item).contains(homeTeam)) return item;
        }
        throw new AssertionError("no row of " + homeTeam + " in " + texts(list));
    }

    /**
     * Returns null for a hidden view, so one call checks both visibility and text; e.g. a GONE
     * count view gives null.
     */
    static String text(android.app.Activity activity, int id) {
        TextView view = activity.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    /**
     * Opens the section, waits until the fragment has its adapter, then settles so that rows exist
     * for row and texts.
     */
    static LiveMatchesFragment openLive(GalvaNexHomeActivity home) {
        openSection(home, R.id.liveScores);
        LiveMatchesFragment live = (LiveMatchesFragment) home.currentFragment;
        await("live matches", () -> live.adapter != null);
        settle();
        return live;
    }

    /**
     * Home team names in adapter order, which reflects the current sort and filter rather than
     * what is drawn.
     */
    static List<String> names(LiveMatchesFragment live) {
        List<String> names = new ArrayList<>();
        for (Match match : live.adapter.matches) names.add(match.getTeamHomeName());
        return names;
    }
}
