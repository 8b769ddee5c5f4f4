package com.company.galvanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.company.galvanex.ui.BestTipstersFragment;
import com.company.galvanex.ui.ListChildFragment;
import com.company.galvanex.ui.ListsFragment;
import com.company.galvanex.ui.NotificationFragment;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.api.response.RanksResponse;
import app.match.model.Rank;
import app.navigation.FragmentNavigator;
import app.navigation.FragmentType;

/** Best tipsters, rankings, profiles, follow lists, search and notifications (issue 8). */
@RunWith(RobolectricTestRunner.class)
public class PeopleJobsTest extends AppTestSupport {

    @Test
    public void bestTipstersPageOnFromTheLastRankAndARowOpensTheProfile() {
        // Registering 21 users gives more than one page of 20 ranks.
        register(21, "player");
        GalvaNexHomeActivity home = logIn("tipster", "secret");
        openSection(home, R.id.bestTipsters);
        await("best tipsters", () -> home.currentFragment instanceof BestTipstersFragment
                && ((BestTipstersFragment) home.currentFragment).tipsterAdapter != null);
        BestTipstersFragment tipsters = (BestTipstersFragment) home.currentFragment;
        assertEquals(20, ranks(tipsters.tipsterAdapter.items).size());
        loadMore(tipsters.listView);
        // With 21 new users, the full ranking has 23 entries.
        await("second page", () -> ranks(tipsters.tipsterAdapter.items).size() == 23);
        List<Rank> all = ranks(tipsters.tipsterAdapter.items);
        // Rank numbers continue from the last rank of the first page, with no gap or restart.
        for (int i = 0; i < all.size(); i++)
            assertEquals(String.valueOf(i + 1), all.get(i).getRankNo());

        await("rows", () -> tipsters.listView.getChildCount() > 0);
        tipsters.listView.getChildAt(0).performClick();
        ProfileActivity profile = follow(home);
        await("profile", () -> profile.profile != null);
        assertEquals(all.get(0).getUserName(), profile.nameText.getText().toString());
    }

    @Test
    public void rankingsListWorldAndCountryByTypePageOnAndARowOpensTheProfile() {
        register(21, "player");
        GalvaNexHomeActivity home = logIn("tipster", "secret");
        FragmentNavigator.navigateTo(FragmentType.LIST_TABLE_PAGE, 0, true, null);
        // The world page for index 0 is ready only once its adapter exists.
        await("rankings", () -> home.currentFragment instanceof ListsFragment
                && ((ListsFragment) home.currentFragment).worldFragments.get(0).rankingAdapter != null);
        ListsFragment lists = (ListsFragment) home.currentFragment;
        ListChildFragment world = lists.worldFragments.get(0);
        assertEquals(20, ranks(world.rankingAdapter.items).size());
        loadMore(world.listView);
        await("second page", () -> ranks(world.rankingAdapter.items).size() == 23);
        assertEquals("23", ranks(world.rankingAdapter.items).get(22).getRankNo());

        // Spinner position 1 switches to the country rankings.
        lists.toolbarSpinner.setSelection(1);
        await("country ranking", () -> lists.countryFragments.get(0).rankingAdapter != null);
        List<Rank> country = ranks(lists.countryFragments.get(0).rankingAdapter.items);
        // Only tipster shares the country, so the country ranking holds one user.
        assertEquals(1, country.size());
        assertEquals("tipster", country.get(0).getUserName());

        ListView list = lists.countryFragments.get(0).listView;
        await("rows", () -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        // A row starts the profile with the user id as a string extra.
        assertEquals("1", shadowOf(home).getNextStartedActivity().getStringExtra("userId"));

        // left and opened again, the country pages are the new screen's own
        openSection(home, R.id.bestTipsters);
        FragmentNavigator.navigateTo(FragmentType.LIST_TABLE_PAGE, 0, true, null);
        settle();
        ListsFragment again = (ListsFragment) home.currentFragment;
        again.toolbarSpinner.setSelection(1);
        // The wait uses the new fragment, whose country pages load on their own.
        await("country ranking again", () -> again.countryFragments.get(0).rankingAdapter != null);
    }

    @Test
    public void rankingsFallBackToLongerPeriodsOnly() {
        // Ranking type "1" falls back to the year ranking when that is the only one in the reply.
        ListChildFragment today = ListChildFragment.newInstance("0", "1");
        today.processTimeType = "1";
        RanksResponse yearOnly = new Gson().fromJson("{\"ranksYear\":{\"ranks\":[{\"rankNo\":\"1\",\"userId\":\"9\"}]}}", RanksResponse.class);
        assertEquals("9", today.selectItems(yearOnly).get(0).getUserId());
        today.processTimeType = "4";
        RanksResponse todayOnly = new Gson().fromJson("{\"ranksToday\":{\"ranks\":[{\"rankNo\":\"1\",\"userId\":\"9\"}]}}", RanksResponse.class);
        // Ranking type "4" does not fall back to today's ranking, so nothing is selected.
        assertNull(today.selectItems(todayOnly));
    }

    @Test
    public void followAnotherUserTurnNotifyOnAndUnfollowFromTheFollowingList() {
        GalvaNexHomeActivity home = logIn("tipster", "secret");
        home.openProfile("2");
        ProfileActivity other = follow(home);
        await("profile", () -> other.profile != null);
        assertEquals(View.VISIBLE, other.followToggle.getVisibility());
        // The notify toggle appears only after the user is followed.
        assertEquals(View.GONE, other.notifyToggle.getVisibility());
        other.followToggle.performClick();
        await("followed", () -> "1".equals(other.profile.getFollowStatus()));
        assertEquals(getString(R.string.followers) + " 1", other.followersButton.getText().toString());
        assertEquals(View.VISIBLE, other.notifyToggle.getVisibility());
        other.notifyToggle.performClick();
        settle();
        // Reloading checks that the server stored the notify state.
        other.loadProfile();
        await("notify on", () -> "1".equals(other.profile.getNotifyStatus()));

        other.followersButton.performClick();
        FollowListActivity followers = follow(other);
        await("followers of goleador", () -> followers.followAdapter.getCount() == 1);
        assertEquals("tipster", followers.followAdapter.items.get(0).getUsername());

        home.openProfile("1");
        ProfileActivity own = follow(home);
        await("own profile", () -> own.profile != null);
        own.followingsButton.performClick();
        FollowListActivity followings = follow(own);
        await("followings", () -> followings.followersListView.getChildCount() == 1);
        View row = followings.followersListView.getChildAt(0);
        row.findViewById(R.id.breakFollowBtn).performClick();
        // Unfollowing asks for confirmation first.
        confirm();
        // The same row switches its button from unfollow to follow.
        await("unfollowed", () -> row.findViewById(R.id.followBtn).getVisibility() == View.VISIBLE);
        own.loadProfile();
        await("count", () -> "0".equals(own.profile.getFollowingCount()));
        assertEquals(getString(R.string.followings) + " 0", own.followingsButton.getText().toString());
    }

    @Test
    public void followerListPagesByTheLastUserIdAndFollowsBack() {
        for (String id : register(21, "fan"))
            api("UpdateFollowings", "{\"userId\":\"" + id + "\",\"followedUserId\":\"1\",\"followStatus\":\"1\"}");
        GalvaNexHomeActivity home = logIn("tipster", "secret");
        home.openProfile("1");
        ProfileActivity own = follow(home);
        // The profile loads asynchronously, so null is treated as not ready yet.
        await("profile", () -> "21".equals(own.profile == null ? null : own.profile.getFollowerCount()));
        own.followersButton.performClick();
        FollowListActivity followers = follow(own);
        await("first page", () -> followers.followAdapter.getCount() == 20);
        loadMore(followers.followersListView);
        // The second page, fetched after the last user id, holds only the 21st follower.
        await("second page", () -> followers.followAdapter.getCount() == 21);

        await("rows", () -> followers.followersListView.getChildCount() > 0);
        View row = followers.followersListView.getChildAt(0);
        row.findViewById(R.id.followBtn).performClick();
        await("followed back", () -> row.findViewById(R.id.breakFollowBtn).getVisibility() == View.VISIBLE);
        own.loadProfile();
        await("count", () -> "1".equals(own.profile.getFollowingCount()));
    }

    @Test
    public void searchFindsUsersAndTeamsAndPagesOnWithTheSameQuery() {
        register(21, "player");
        GalvaNexHomeActivity home = logIn("tipster", "secret");
        home.onOptionsItemSelected(home.toolbar.getMenu().findItem(R.id.action_search));
        SearchResultsActivity search = follow(home);
        // The menu exists only once the options menu has been created.
        await("search box", () -> search.menu != null && search.resultsAdapter != null);
        // The search view is expanded before a query is set.
        search.menu.performIdentifierAction(R.id.action_search, 0);
        SearchView box = (SearchView) search.menu.findItem(R.id.action_search).getActionView();
        box.setQuery("Gor", true);
        await("team", () -> search.resultsAdapter.getCount() == 1);
        assertEquals("Gor Mahia", search.resultsAdapter.getItem(0).getObjectName());

        box.setQuery("player", true);
        // currentQuery must hold the new text so that the next page repeats the same query.
        await("first page", () -> search.resultsAdapter.getCount() == 20 && "player".equals(search.currentQuery));
        loadMore(search.resultsList);
        await("second page", () -> search.resultsAdapter.getCount() == 21);
        // The zero-padded names put player21 last.
        assertEquals("player21", search.resultsAdapter.getItem(20).getObjectName());

        await("rows", () -> search.resultsList.getChildCount() > 0);
        search.resultsList.getChildAt(0).performClick();
        assertEquals(ProfileActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
        // Opening a result also closes the search screen.
        assertTrue(search.isFinishing());
    }

    @Test
    public void notificationsOpenTheCouponOrTheProfileAndLoseTheUnreadColour() {
        // This coupon, a like on it by user 2 and a follow by user 2 give user 1 two
        // notifications.
        api("AddCoupon", "{\"userId\":\"1\",\"coupon\":{\"couponBWCoinAmount\":\"100\",\"couponLines\":[{\"matchId\":\"1108\",\"oddId\":\"11080\"}]}}");
        api("AddCouponLike", "{\"userId\":\"2\",\"couponId\":\"101\"}");
        api("UpdateFollowings", "{\"userId\":\"2\",\"followedUserId\":\"1\",\"followStatus\":\"1\"}");
        GalvaNexHomeActivity home = logIn("tipster", "secret");
        TextView badge = home.navigationView.getMenu().findItem(R.id.notifications).getActionView().findViewById(R.id.notificationCount);
        await("badge", () -> "2".equals(badge.getText().toString()) && badge.getVisibility() == View.VISIBLE);

        openSection(home, R.id.notifications);
        // Opening notifications hides the badge at once.
        assertEquals(View.GONE, badge.getVisibility());
        await("notifications", () -> home.currentFragment instanceof NotificationFragment
                && ((NotificationFragment) home.currentFragment).notificationListView.getChildCount() == 2);
        ListView list = ((NotificationFragment) home.currentFragment).notificationListView;
        View followed = list.getChildAt(0), liked = list.getChildAt(1);
        int unread = home.getResources().getColor(R.color.notificationUnReadColor);
        assertEquals(unread, ((ColorDrawable) followed.getBackground()).getColor());
        followed.performClick();
        assertEquals("2", shadowOf(home).getNextStartedActivity().getExtras().getString("userId"));
        // Only the clicked notification loses its unread colour.
        assertTrue(unread != ((ColorDrawable) followed.getBackground()).getColor());
        assertEquals(unread, ((ColorDrawable) liked.getBackground()).getColor());

        liked.performClick();
        // The coupon opens only after it has been fetched, so the test waits for the intent.
        await("coupon", () -> shadowOf(home).peekNextStartedActivity() != null);
        Intent coupon = shadowOf(home).getNextStartedActivity();
        assertEquals(CouponDetailActivity.class.getName(), coupon.getComponent().getClassName());
        assertEquals("101", ((app.match.model.Coupon) coupon.getParcelableExtra("key_coupon")).getCouponId());
    }

    // ---- steps ----

    static String getString(int id) {
        return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
    }

    static List<Rank> ranks(List<?> items) {
        List<Rank> out = new ArrayList<>();
        for (Object o : items) if (o instanceof Rank) out.add((Rank) o);
        return out;
    }

    /** Shows the list's trailing loading row, which asks for the next page. */
    static void loadMore(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // The last adapter position is the loading row. Building its view asks for the next page.
        adapter.getView(adapter.getCount() - 1, null, list);
    }

    /** Registers users prefix01.. on the replacement server and returns their ids. */
    static List<String> register(int count, String prefix) {
        List<String> ids = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            // Numbers below 10 are zero-padded, giving names from prefix01 to prefix21.
            String name = prefix + (i < 10 ? "0" : "") + i;
            String reply = api("DoRegister", "{\"username\":\"" + name + "\",\"password\":\"secret\",\"email\":\"" + name
                    + "@mail.example\",\"countryId\":\"417\",\"teamId\":\"2001\"}");
            // The new user's id is read from the "d" wrapper of the reply.
            ids.add(new Gson().fromJson(reply, com.google.gson.JsonObject.class).getAsJsonObject("d").get("userId").getAsString());
        }
        return ids;
    }
}
