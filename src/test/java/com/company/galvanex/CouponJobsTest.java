/*
 * Robolectric tests that drive the coupon screens as a user would, against the replacement server
 * that AppTestSupport starts for each test. They cover the bet slip totals, posting with stake
 * checks, feed pages and filters, likes, comment paging while the server is down, reposts,
 * replaying a coupon, and the banko and most played odds pages. Each test logs in, picks odds from
 * the live list with pickOdds, and seeds coupons or comments directly through the server API with
 * postCoupons and couponWithComments. The static GalvaNexApplication.selectedOdds map is the
 * shared bet slip, so tests that only need a match with a selected odd clear it right after
 * picking.
 */
package com.company.galvanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.company.galvanex.customcomponent.CouponView;
import com.company.galvanex.server.GalvaNexServer;
import com.company.galvanex.ui.BankoFragment;
import com.company.galvanex.ui.BwCoinFragment;
import com.company.galvanex.ui.FeedDetailFragment;
import com.company.galvanex.ui.FeedFragment;
import com.company.galvanex.ui.ListsFragment;
import com.company.galvanex.ui.LiveMatchesFragment;
import com.company.galvanex.ui.NotificationFragment;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import app.ads.BetSerializer;
import app.ads.InterstitialAds;
import app.galvanex.core.ads.ConsentManager;
import app.match.model.Coupon;
import app.match.model.Match;
import app.match.model.MatchOdd;
import app.navigation.FragmentNavigator;
import app.navigation.FragmentType;

/** Bet slip, posting, feeds, likes, comments, reposts, banko and most played odds (issue 7), against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class CouponJobsTest extends AppTestSupport {

    @Test
    public void betSlipShowsTotalsAndRemovingLinesRecomputesThem() {
        // Two odds are picked, the first one a banko. The test checks the total odd, the payout
        // and the probability, that removing lines recomputes them, and that removing the last
        // line closes the slip.
        GalvaNexHomeActivity home = logIn("tipster", "secret");
        List<Match> picked = pickOdds(home, 2);
        MatchOdd banko = picked.get(0).getSelectedOdd(), other = picked.get(1).getSelectedOdd();
        assertEquals("2", home.couponCountView.getText().toString());
        ConfirmCouponActivity slip = openSlip(home);
        // The slip entry keyed by the match id must carry the away team id of the Match that was
        // picked.
        assertEquals(picked.get(0).getTeamAwayId(), GalvaNexApplication.selectedOdds.get(picked.get(0).getMatchId()).getAwayTeamId());

        // The expected total is the product of the two odds rounded to two places. For example,
        // odds 1.50 and 2.20 give 3.3.
        double total = InterstitialAds.roundTo(Double.parseDouble(banko.getOddValue()) * Double.parseDouble(other.getOddValue()), 2);
        assertEquals(String.valueOf(total), text(slip, R.id.totalOddValueTV));
        ((EditText) slip.findViewById(R.id.couponValueTV)).setText("10");
        // The payout is stake × total × 100, formatted by centsToAmount. For example, stake 10 and
        // total 3.3 give the string "3300.0".
        assertEquals(InterstitialAds.centsToAmount(Double.toString(10 * total * 100)), text(slip, R.id.pbTotalValueTV));
        // The banko line counts in the probability: its odd over the total.
        assertEquals(probability(Double.parseDouble(banko.getOddValue()) / total), text(slip, R.id.coupon_probability));
        // Rows bound again, as scrolling does, leave it as it is.
        ((RecyclerView) slip.findViewById(R.id.couponRV)).getAdapter().notifyDataSetChanged();
        // settle lets the rebinding run before the probability is read a second time.
        settle();
        assertEquals(probability(Double.parseDouble(banko.getOddValue()) / total), text(slip, R.id.coupon_probability));

        // After the banko line goes, one odd is left: the total becomes that odd and the
        // probability becomes its inverse. For example, an odd of 2.0 gives "%50.00".
        removeLine(slip, banko.getOddValue());
        assertEquals(String.valueOf(Double.parseDouble(other.getOddValue())), text(slip, R.id.totalOddValueTV));
        assertEquals(probability(1 / Double.parseDouble(other.getOddValue())), text(slip, R.id.coupon_probability));
        assertEquals(1, GalvaNexApplication.selectedOdds.size());
        // Removing the last line finishes the slip with RESULT_OK and leaves selectedOdds empty.
        removeLine(slip, other.getOddValue());
        assertTrue(slip.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(slip).getResultCode());
        assertTrue(GalvaNexApplication.selectedOdds.isEmpty());
    }

    @Test
    public void postingRefusesBadStakesThenStoresTheCouponTakesTheStakeAndShowsItInTheFeeds() {
        GalvaNexHomeActivity home = logIn("tipster", "secret");
        // The test waits for the daily coins so that the balance read next already includes them.
        await("daily coins", () -> GalvaNexApplication.initialized);
        long coins = Long.parseLong(GalvaNexApplication.session.profile.getCoins());
        pickOdds(home, 1);
        ConfirmCouponActivity slip = openSlip(home);
        // A stake typed and then cleared is no stake.
        ((EditText) slip.findViewById(R.id.couponValueTV)).setText("25");
        // An empty stake and a zero stake must each give the minimum-stake error dialog before
        // anything is sent.
        for (String stake : new String[]{"", "0"}) {
            ((EditText) slip.findViewById(R.id.couponValueTV)).setText(stake);
            click(slip, R.id.shareBtn);
            assertEquals(slip.getString(R.string.couponValueMinCharError), message());
        }
        ((EditText) slip.findViewById(R.id.comment)).setText("Sure thing");
        ((EditText) slip.findViewById(R.id.couponValueTV)).setText("25");
        click(slip, R.id.shareBtn);
        // Success is observed through the dialog message, and by then the slip is empty.
        await("posted", () -> slip.getString(R.string.successCouponPlayedMessage).equals(message()));
        assertTrue(GalvaNexApplication.selectedOdds.isEmpty());
        confirm();
        // back hands the slip's result to the home screen, which refreshes its balance and badge.
        back(home, slip);
        // A stake of 25 lowers the balance string by 2500 in the units that centsToAmount takes.
        assertEquals(InterstitialAds.centsToAmount(String.valueOf(coins - 2500)), home.userCoinView.getText().toString());
        assertEquals(View.GONE, home.couponCountView.getVisibility());

        // The new coupon must appear both on the wall and under my coupons; each feed is awaited
        // until its adapter holds more than one item.
        for (int item : new int[]{R.id.wall, R.id.myCoupons}) {
            FeedFragment feed = feed(home, item);
            await("feed", () -> feed.adapter != null && feed.adapter.getItemCount() > 1);
            // The first messageTV under the list must carry the comment typed on the slip.
            assertEquals("Sure thing", text(feed.recyclerView, R.id.messageTV));
        }
    }

    @Test
    public void stakeAboveTheBalanceOffersTheFreeCoinsScreen() {
        // A stake far above the balance is refused with a dialog and keeps the slip. Confirming
        // the dialog finishes the slip and switches the home screen to BwCoinFragment.
        GalvaNexHomeActivity home = logIn("tipster", "secret");
        await("daily coins", () -> GalvaNexApplication.initialized);
        pickOdds(home, 1);
        ConfirmCouponActivity slip = openSlip(home);
        ((EditText) slip.findViewById(R.id.couponValueTV)).setText("9999999");
        click(slip, R.id.shareBtn);
        await("refused", () -> slip.getString(R.string.unsufficientBalanceMessage).equals(message()));
        // The refused post leaves the single picked line in the slip.
        assertEquals(1, GalvaNexApplication.selectedOdds.size());
        confirm();
        assertTrue(slip.isFinishing());
        assertTrue(home.currentFragment instanceof BwCoinFragment);
    }

    @Test
    public void feedsFromTheDrawerWithTitlesFiltersEmptyMessagesRefreshAndPaging() {
        GalvaNexHomeActivity home = logIn("tipster", "secret");
        // The match is picked only to get a selected odd for postCoupons, and the slip is cleared
        // so that no line is left behind.
        Match match = pickOdds(home, 1).get(0);
        GalvaNexApplication.selectedOdds.clear();
        // item, title, empty message, visible filters (open, won, lost; - hidden, x no filter bar)
        Object[][] feeds = {{R.id.wall, R.string.myWall, R.string.noOpenCouponsMessage, "OWL"},
                {R.id.hotCoupons, R.string.hotCoupons, R.string.noOpenCouponsMessage, "---"},
                {R.id.bombCoupons, R.string.wonBombCoupons, R.string.noOpenCouponsMessage, "x"},
                {R.id.myCoupons, R.string.myCoupons, R.string.noOpenCoupon, "OWL"},
                {R.id.couponMayWin, R.string.couponsMayWin, R.string.noOpenPossibleWinnerCouponsMessage, "OW-"},
                {R.id.mostPlayedCoupons, R.string.mostPlayedCoupons, R.string.noOpenPossibleWinnerCouponsMessage, "x"},
                {R.id.selectedBombCoupons, R.string.selectedBombCoupons, R.string.noOpenCouponsMessage, "O-L"}};
        // Each feed is opened in turn and awaited until its empty text shows. The entry name
        // labels every assertion, so a failure says which feed broke.
        for (Object[] f : feeds) {
            FeedFragment feed = feed(home, (Integer) f[0]);
            String name = home.getResources().getResourceEntryName((Integer) f[0]);
            await(name, () -> feed.emptyText.getVisibility() == View.VISIBLE);
            assertEquals(name, home.getString((Integer) f[1]), home.getSupportActionBar().getTitle().toString());
            assertEquals(name, home.getString((Integer) f[2]), feed.emptyText.getText().toString());
            // The code string is built from the filter buttons. For example, open and lost shown
            // with won hidden gives "O-L", and a filter bar that is not visible gives "x".
            assertEquals(name, f[3], feed.filterLayout.getVisibility() != View.VISIBLE ? "x"
                    : shown(feed.openButton, "O") + shown(feed.wonButton, "W") + shown(feed.lostButton, "L"));
        }

        FeedFragment wall = feed(home, R.id.wall);
        // 21 coupons are one more than a first page of 20, so the second page must bring exactly
        // one.
        postCoupons("1", match, 21);
        // The wall was opened before these coupons existed, so a pull refresh is needed to load
        // them.
        pull(wall.swipeRefresh);
        await("first page", () -> wall.adapter != null && wall.adapter.coupons.size() == 20);
        assertEquals(View.GONE, wall.emptyText.getVisibility());
        // Scrolling to the last item makes the feed ask for the next page.
        wall.recyclerView.scrollToPosition(wall.adapter.getItemCount() - 1);
        await("second page", () -> wall.adapter.coupons.size() == 21);
        // None of the coupons is lost, so the lost filter shows the empty text with its own
        // message.
        wall.lostButton.performClick();
        await("lost filter", () -> wall.emptyText.getVisibility() == View.VISIBLE);
        assertEquals(home.getString(R.string.noLostCouponsMessage), wall.emptyText.getText().toString());
    }

    @Test
    public void aLayoutPassBetweenTheNextPagesReplyAndTheEndOfTheFadeAsksForNothingMore() {
        GalvaNexHomeActivity home = logIn("tipster", "secret");
        Match match = pickOdds(home, 1).get(0);
        GalvaNexApplication.selectedOdds.clear();
        // 22 coupons from user 2 and 1 from user 1 make 23 in the hot feed: a first page of 20 and
        // 3 more.
        postCoupons("2", match, 22);
        postCoupons("1", match, 1);
        FeedFragment hot = feed(home, R.id.hotCoupons);
        await("first page", () -> hot.adapter != null && hot.adapter.coupons.size() == 20);
        // The in-flight set is captured once and read live afterwards, because it is the queue's
        // own set rather than a copy.
        Set<?> inFlight = inFlight();
        hot.recyclerView.scrollToPosition(hot.adapter.getItemCount() - 1);
        // stepUntil runs one looper task at a time, so the test stops just after the next page is
        // asked for, and again just after its reply is delivered.
        stepUntil("next page asked", () -> !inFlight.isEmpty());
        stepUntil("next page's reply", inFlight::isEmpty);
        // Right after the reply, the coupon count is still 20; per the assertion message, the rows
        // wait for the footer's fade.
        assertEquals("rows wait for the footer's fade", 20, hot.adapter.coupons.size());
        // A scroll callback, as a layout pass would send in this window, must not queue another
        // request while the previous page is pending.
        hot.scrollListener.onScrolled(hot.recyclerView, 0, 0);
        assertTrue("asked again", inFlight.isEmpty());
        await("next page", () -> hot.adapter.coupons.size() == 23);
        settle();
        // The id set must be as large as the list, so no coupon was added twice by a second
        // request.
        Set<String> ids = new HashSet<>();
        for (Coupon coupon : hot.adapter.coupons) ids.add(coupon.getCouponId());
        assertEquals(23, hot.adapter.coupons.size());
        assertEquals(23, ids.size());
    }

    /** Runs the main looper one task at a time until the condition holds, so nothing queued after that moment has run. */
    static void stepUntil(String what, BooleanSupplier condition) {
        // The 10-second limit is real time, checked before each step.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            // A zero next-task time is taken as nothing queued, and the thread yields so that the
            // network threads can deliver. Otherwise exactly one task runs before the condition is
            // checked again.
            if (shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero()) Thread.yield();
            else shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    @Test
    public void likesRaiseAndLowerTheCountInTheFeedAndTheDetail() {
        GalvaNexHomeActivity home = logIn("tipster", "secret");
        Match match = pickOdds(home, 1).get(0);
        GalvaNexApplication.selectedOdds.clear();
        postCoupons("2", match, 2);
        FeedFragment hot = feed(home, R.id.hotCoupons);
        await("hot", () -> hot.adapter != null && hot.adapter.coupons.size() == 2);
        // two coupons liked before either reply is back: each reply counts for its own coupon
        cardAt(hot.recyclerView, 0).findViewById(R.id.likeBtnll).performClick();
        cardAt(hot.recyclerView, 1).findViewById(R.id.likeBtnll).performClick();
        String liked = "1 " + home.getString(R.string.liked);
        // Both cards must read one like, so each reply updated its own coupon rather than the last
        // one tapped.
        await("liked", () -> liked.equals(text(cardAt(hot.recyclerView, 0), R.id.likeCountTV))
                && liked.equals(text(cardAt(hot.recyclerView, 1), R.id.likeCountTV)));
        // A second tap on the first card takes its like back to zero.
        cardAt(hot.recyclerView, 0).findViewById(R.id.likeBtnll).performClick();
        await("unliked", () -> ("0 " + home.getString(R.string.liked)).equals(text(cardAt(hot.recyclerView, 0), R.id.likeCountTV)));

        cardAt(hot.recyclerView, 0).findViewById(R.id.couponLL).performClick();
        // A tap on the card starts the detail for a result with request code 32.
        assertEquals(32, shadowOf(home).peekNextStartedActivityForResult().requestCode);
        CouponDetailActivity detail = follow(home);
        RecyclerView comments = detail.findViewById(R.id.activity_coupon_detail_comment_recycler);
        await("detail", () -> comments.getAdapter() != null && comments.getChildCount() > 0);
        // The first row of the detail list carries a like button of its own.
        comments.getChildAt(0).findViewById(R.id.likeBtnll).performClick();
        await("liked in detail", () -> ("1 " + home.getString(R.string.liked)).equals(text(comments.getChildAt(0), R.id.likeCountTV)));

        // A coupon whose reply leaves out the liked marker counts as not liked.
        postCoupons("2", match, 1);
        // Coupon 102 is fetched straight from the server as user 1, and userIsLiked is removed
        // from the JSON before it is turned into a Coupon.
        JsonObject unmarked = JsonParser.parseString(api("GetCouponById", "{\"userId\":\"1\",\"couponId\":\"102\"}")).getAsJsonObject()
                .getAsJsonObject("d").getAsJsonArray("coupons").get(0).getAsJsonObject();
        unmarked.remove("userIsLiked");
        RecyclerView rows = detail(home, new Gson().fromJson(unmarked, Coupon.class)).findViewById(R.id.activity_coupon_detail_comment_recycler);
        await("unmarked detail", () -> rows.getChildCount() > 0);
        rows.getChildAt(0).findViewById(R.id.likeBtnll).performClick();
        await("liked unmarked", () -> ("1 " + home.getString(R.string.liked)).equals(text(rows.getChildAt(0), R.id.likeCountTV)));
    }

    @Test
    public void couponDetailPagesCommentsTakesNewOnesAndOpensFromAPush() throws Exception {
        GalvaNexHomeActivity home = logIn("tipster", "secret");
        Match match = pickOdds(home, 1).get(0);
        GalvaNexApplication.selectedOdds.clear();
        // Coupon 101 gets 21 comments, and the first page of the detail is awaited at 21 adapter
        // items.
        couponWithComments(match);
        FeedFragment wall = feed(home, R.id.wall);
        await("wall", () -> wall.adapter != null && wall.adapter.coupons.size() == 1);
        cardAt(wall.recyclerView, 0).findViewById(R.id.couponLL).performClick();
        CouponDetailActivity detail = follow(home);
        RecyclerView comments = detail.findViewById(R.id.activity_coupon_detail_comment_recycler);
        await("first page", () -> comments.getAdapter() != null && comments.getAdapter().getItemCount() == 21);
        // With the server away, the next page and a new comment fail with the error shown and a
        // detail opened then shows its coupon; with the server back, both work again.
        GalvaNexServer.stop();
        // A large scroll reaches the end of the list and asks for the next page while the server
        // is stopped.
        comments.scrollBy(0, 100000);
        ((EditText) detail.findViewById(R.id.sendCommentET)).setText("Nice pick");
        click(detail, R.id.sendCommentBtn);
        // The send button is enabled again once the failed send is over, and the last dialog must
        // show the connection error.
        await("send again", () -> detail.findViewById(R.id.sendCommentBtn).isEnabled());
        assertEquals(detail.getString(R.string.connectionError), message());
        // A detail opened while the server is down still shows one row, built from the coupon
        // passed in.
        CouponDetailActivity offline = detail(home, wall.adapter.coupons.get(0));
        RecyclerView none = offline.findViewById(R.id.activity_coupon_detail_comment_recycler);
        await("coupon row", () -> none.getAdapter() != null && none.getAdapter().getItemCount() == 1);
        // A restarted server has lost everything, so the coupon and its comments are seeded again
        // and get the same ids from 101.
        restartServer();
        couponWithComments(match);
        ((EditText) offline.findViewById(R.id.sendCommentET)).setText("Late pick");
        click(offline, R.id.sendCommentBtn);
        // The late comment adds a second row to the detail that was opened offline.
        await("late comment", () -> none.getAdapter().getItemCount() == 2);
        // Scrolling up and back down brings the end of the list into view again, so the page that
        // failed is asked for once more.
        comments.scrollBy(0, -100000);
        comments.scrollBy(0, 100000);
        await("second page", () -> comments.getAdapter().getItemCount() == 22);

        ((EditText) detail.findViewById(R.id.sendCommentET)).setText("abc");
        click(detail, R.id.sendCommentBtn);
        settle();
        assertEquals(22, comments.getAdapter().getItemCount());
        ((EditText) detail.findViewById(R.id.sendCommentET)).setText("Nice pick");
        click(detail, R.id.sendCommentBtn);
        await("comment", () -> comments.getAdapter().getItemCount() == 23);
        // Scrolling to the top makes the row at position 1 laid out, so
        // findViewHolderForAdapterPosition returns it.
        comments.scrollToPosition(0);
        settle();
        // The new comment sits at position 1, right after the first row.
        View mine = comments.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Nice pick", text(mine, R.id.comment_row_message));
        // A long press copies the comment's text to the clipboard.
        mine.findViewById(R.id.comment_row_comment_layout).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Nice pick", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // A tap on the commenter's picture opens ProfileActivity for user 1, who wrote the
        // comment.
        mine.findViewById(R.id.comment_row_user_image).performClick();
        Intent profile = shadowOf(detail).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("1", profile.getStringExtra("userId"));

        // A push names only the coupon id: the coupon is fetched, then its comments.
        CouponDetailActivity pushed = Robolectric.buildActivity(CouponDetailActivity.class,
                new Intent(home, CouponDetailActivity.class).putExtra("key_coupon_id", "101")).setup().get();
        RecyclerView pushedComments = pushed.findViewById(R.id.activity_coupon_detail_comment_recycler);
        // The pushed detail reaches the same 21 items as the detail opened from the feed.
        await("pushed detail", () -> pushedComments.getAdapter() != null && pushedComments.getAdapter().getItemCount() == 21);
    }

    @Test
    public void repostWithAMessageShowsTheOriginalInsideAndTellsTheOwnerAndACardSharesAsAnImage() {
        GalvaNexHomeActivity home = logIn("tipster", "secret");
        Match match = pickOdds(home, 1).get(0);
        GalvaNexApplication.selectedOdds.clear();
        postCoupons("2", match, 1);
        FeedFragment hot = feed(home, R.id.hotCoupons);
        await("hot", () -> hot.adapter != null && hot.adapter.coupons.size() == 1);

        // A card's share button hands its picture to the chooser through the FileProvider.
        cardAt(hot.recyclerView, 0).findViewById(R.id.shareBtn).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        // The share button starts a chooser whose inner send intent carries a JPEG image as a
        // content URI of the app's FileProvider authority.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpg", send.getType());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", image.getScheme());
        assertEquals("com.company.galvanex.fileprovider", image.getAuthority());

        // The repost: the feed's share step opens the confirm screen (request code 22).
        hot.onItemResult(hot.adapter.coupons.get(0), 5);
        assertEquals(22, shadowOf(home).peekNextStartedActivityForResult().requestCode);
        ConfirmShareActivity share = follow(home);
        ((EditText) share.findViewById(R.id.messageTV)).setText("Look at this one");
        click(share, R.id.activity_share_coupon_share_buton);
        // The confirm screen finishes once the share has been sent.
        await("shared", share::isFinishing);
        // A pull reloads the hot feed, and the repost comes back as a second row at the top.
        pull(hot.swipeRefresh);
        await("shared row", () -> hot.adapter.coupons.size() == 2);
        View row = hot.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Look at this one", text(row, R.id.messageTV));
        assertEquals("tipster", text(row, R.id.userNameTV));
        // The repost keeps the original coupon, 101, inside it as its shared coupon.
        assertNotNull(hot.adapter.coupons.get(0).getSharedCoupon());
        assertEquals("101", hot.adapter.coupons.get(0).getSharedCoupon().getCouponId());
        // The shared row's own share button reposts the original.
        row.findViewById(R.id.shareBtn).performClick();
        ConfirmShareActivity again = follow(home);
        // The confirm screen receives the original coupon under "key_coupon", not the repost.
        assertEquals("101", ((Coupon) again.getIntent().getParcelableExtra("key_coupon")).getCouponId());

        // Logging in with the other seeded account, its notification list must hold exactly one
        // entry.
        GalvaNexHomeActivity owner = logIn("goleador", "secret");
        openSection(owner, R.id.notifications);
        NotificationFragment news = (NotificationFragment) owner.currentFragment;
        await("owner told", () -> news.adapter != null && news.adapter.getCount() == 1);
    }

    @Test
    public void aFeedCouponIsReplayedOnTheSlipAndItsLineOpensTheMatch() {
        GalvaNexHomeActivity home = logIn("tipster", "secret");
        await("daily coins", () -> GalvaNexApplication.initialized);
        Match match = pickOdds(home, 1).get(0);
        GalvaNexApplication.selectedOdds.clear();
        postCoupons("2", match, 1);
        long coins = Long.parseLong(GalvaNexApplication.session.profile.getCoins());
        FeedFragment hot = feed(home, R.id.hotCoupons);
        await("hot", () -> hot.adapter != null && hot.adapter.coupons.size() == 1);

        // The card is bound three times: first to a coupon that has only a rate, then to null,
        // then to the real coupon. What the earlier binds showed must not remain.
        CouponView card = (CouponView) cardAt(hot.recyclerView, 0);
        // bound again after a coupon with a rate and after none, the card shows this coupon's time
        card.setData(new Gson().fromJson("{\"rate\": \"40\"}", Coupon.class), hot.adapter, hot.adapter);
        card.setData(null, hot.adapter, hot.adapter);
        card.setData(hot.adapter.coupons.get(0), hot.adapter, hot.adapter);
        assertEquals(View.VISIBLE, card.cardView.getVisibility());
        assertEquals(View.VISIBLE, card.time.getVisibility());
        // After the last bind, the card and its time are visible and the rate container is gone.
        assertEquals(View.GONE, card.rateCouponContainer.getVisibility());
        // A tap on the card's first line opens MatchDetailActivity with the match id as a
        // serializable "matchId" extra.
        card.rows.get(0).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(MatchDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(match.getMatchId(), opened.getExtras().getSerializable("matchId"));

        // "Bet now" starts the slip with request code 12, the same code the slip icon uses.
        card.findViewById(R.id.betnow).performClick();
        assertEquals(12, shadowOf(home).peekNextStartedActivityForResult().requestCode);
        ConfirmCouponActivity slip = follow(home);
        settle();
        // The replayed slip shows the odd of the coupon's line.
        assertEquals(match.getSelectedOdd().getOddValue(), text(slip, R.id.rateValueTV));
        ((EditText) slip.findViewById(R.id.couponValueTV)).setText("3");
        click(slip, R.id.shareBtn);
        await("posted", () -> slip.getString(R.string.successCouponPlayedMessage).equals(message()));
        confirm();
        back(home, slip);
        // A stake of 3 lowers the balance by 300.
        assertEquals(InterstitialAds.centsToAmount(String.valueOf(coins - 300)), home.userCoinView.getText().toString());
    }

    @Test
    public void bankoMostPlayedOddsRankingsAndTheFeedDetailPage() {
        GalvaNexHomeActivity home = logIn("tipster", "secret");
        Match match = pickOdds(home, 1).get(0);
        GalvaNexApplication.selectedOdds.clear();
        postCoupons("2", match, 2);

        openSection(home, R.id.bankoMatches);
        BankoFragment banko = (BankoFragment) home.currentFragment;
        // The banko list must hold at least 10 items before scrolling.
        await("banko", () -> banko.recyclerView.getAdapter() != null && banko.recyclerView.getAdapter().getItemCount() >= 10);
        int first = banko.recyclerView.getAdapter().getItemCount();
        // A large scroll reaches the end of the list and loads another page.
        banko.recyclerView.scrollBy(0, 100000);
        await("next banko page", () -> banko.recyclerView.getAdapter().getItemCount() > first);
        pull(banko.swipeRefresh);
        // A refresh goes back to the first page's count instead of adding rows.
        await("banko refreshed", () -> banko.recyclerView.getAdapter().getItemCount() == first);

        openSection(home, R.id.mostPlayedOdds);
        RecyclerView odds = home.currentFragment.getView().findViewById(R.id.mostPlayedOdds_fragment_recycler);
        await("most played odds", () -> odds.getAdapter() != null && odds.getChildCount() > 0);
        View row = odds.getChildAt(0);
        // The first most-played row shows the odd that both posted coupons used, and a tap on it
        // opens that match.
        assertEquals(match.getSelectedOdd().getOddValue(), text(row, R.id.mostPlayedOddsRow_coupon_odd_text));
        row.performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(MatchDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(match.getMatchId(), opened.getExtras().getSerializable("matchId"));

        // The lists page is opened through the navigator directly, and the first world ranking is
        // awaited at two entries.
        FragmentNavigator.navigateTo(FragmentType.LIST_TABLE_PAGE, 0, true, null);
        settle();
        ListsFragment lists = (ListsFragment) home.currentFragment;
        await("world ranking", () -> lists.worldFragments.get(0).rankingAdapter != null && lists.worldFragments.get(0).rankingAdapter.getCount() == 2);

        FeedFragment hot = feed(home, R.id.hotCoupons);
        await("hot", () -> hot.adapter != null && hot.adapter.coupons.size() == 2);
        // The feed detail page is opened with the first hot coupon under "coupon", and it shows
        // that coupon's home team.
        Bundle args = new Bundle();
        args.putParcelable("coupon", hot.adapter.coupons.get(0));
        FragmentNavigator.navigateTo(FragmentType.FEED_DETAIL_PAGE, 0, true, args);
        settle();
        assertTrue(home.currentFragment instanceof FeedDetailFragment);
        assertEquals(hot.adapter.coupons.get(0).getCouponLines().get(0).getHomeTeam(), text(home.currentFragment.getView(), R.id.homeTeamTV));
    }

    @Test
    public void bankoPageOfFinishedMatchesHidesTheSharedMatchesNotice() throws Exception {
        // Each match in a copy of the seed gets "ko" set to -600 before the server restarts on
        // that copy.
        serveSeed(seed -> seed.getAsJsonArray("matches").forEach(m -> m.getAsJsonObject().addProperty("ko", -600)));
        GalvaNexHomeActivity home = logIn("tipster", "secret");
        openSection(home, R.id.bankoMatches);
        BankoFragment banko = (BankoFragment) home.currentFragment;
        await("banko", () -> banko.recyclerView.getAdapter() != null);
        // With that seed, the banko page keeps its shared-matches view hidden.
        assertEquals(View.GONE, banko.matchesSharedView.getVisibility());
    }

    @Test
    public void aRecreatedCouponScreenLeavesNoConsentListenerBehind() {
        logIn("tipster", "secret");
        // The consent manager's listener list is read by reflection and its size is checked live
        // after the slip is recreated.
        List<?> listeners = ReflectionHelpers.getField(ConsentManager.getInstance(), "listeners");
        ActivityController<ConfirmCouponActivity> slip = Robolectric.buildActivity(ConfirmCouponActivity.class).setup();
        int shown = listeners.size();
        slip.recreate();
        // Recreating the slip must leave the listener count where it was after the first setup.
        assertEquals(shown, listeners.size());
    }

    // ---- steps ----

    /** Opens live scores and picks an odd of the first {@code n} matches not over, those not started first, as the live list's odd cells do (a banko odd first). */
    static List<Match> pickOdds(GalvaNexHomeActivity home, int n) {
        openSection(home, R.id.liveScores);
        LiveMatchesFragment live = (LiveMatchesFragment) home.currentFragment;
        await("live scores", () -> live.matchList != null && !live.matchList.isEmpty());
        List<Match> picked = new ArrayList<>(), all = new ArrayList<>(live.matchList);
        // Matches with status "0" sort first, because false comes before true. List.sort is
        // stable, so the list order is otherwise kept.
        all.sort(Comparator.comparing(m -> !"0".equals(m.getStatus())));
        for (Match m : all) {
            // A match is skipped once n are picked, when it has no short-list odds, or when its
            // status is "2".
            if (picked.size() == n || m.getShortListOdds() == null || m.getShortListOdds().isEmpty() || "2".equals(m.getStatus())) continue;
            // The first pick takes the last banko odd of the match, and later picks take the last
            // non-banko odd. If no odd matches, the match keeps whatever odd it already had
            // selected.
            for (MatchOdd odd : m.getShortListOdds())
                if (odd.isBanko() == picked.isEmpty()) m.setSelectedOdd(odd);
            // The serialized match goes into the slip under its match id, replacing any earlier
            // entry for that match.
            GalvaNexApplication.selectedOdds.put(m.getMatchId(), BetSerializer.serialize(m));
            picked.add(m);
        }
        // The test fails here if fewer than n matches qualified.
        assertEquals(n, picked.size());
        // The live screen is told that the odds changed, as its odd cells do, so the slip count on
        // the home screen updates.
        live.oddsChangeListener.onOddsChanged();
        return picked;
    }

    /** Stores {@code n} coupons of user {@code userId} on the selected odd of the match, through the server's AddCoupon (ids from 101). */
    static void postCoupons(String userId, Match match, int n) {
        // Each coupon has a stake of 100 coins, the comment "coupon i" and one line on the match's
        // selected odd.
        for (int i = 0; i < n; i++)
            api("AddCoupon", "{\"userId\":\"" + userId + "\",\"coupon\":{\"couponBWCoinAmount\":\"100\",\"userComment\":\"coupon " + i
                    + "\",\"couponLines\":[{\"matchId\":\"" + match.getMatchId() + "\",\"oddId\":\"" + match.getSelectedOdd().getOddId() + "\"}]}}");
    }

    /** Coupon 101 of user 1 on the match's selected odd, with 21 comments of user 2. */
    static void couponWithComments(Match match) {
        postCoupons("1", match, 1);
        // Twenty-one comments from user 2, "comment 1" to "comment 21", go to coupon 101. This
        // holds only when that coupon is the first stored on the server.
        for (int i = 1; i <= 21; i++)
            api("AddCouponComments", "{\"userId\":\"2\",\"couponId\":\"101\",\"commentString\":\"comment " + i + "\"}");
    }

    /** Opens the detail of a coupon the way the feeds do. */
    static CouponDetailActivity detail(Activity from, Coupon coupon) {
        // The cast to Parcelable selects the Parcelable overload of putExtra.
        return Robolectric.buildActivity(CouponDetailActivity.class, new Intent(from, CouponDetailActivity.class).putExtra("key_coupon", (Parcelable) coupon)).setup().get();
    }

    /** What the pull gesture ends in: the layout's refresh listener. */
    static void pull(SwipeRefreshLayout layout) {
        try {
            // The private listener is read by reflection, and setRefreshing(true) runs first so
            // the layout is refreshing when onRefresh is called, as after a real pull.
            java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
            f.setAccessible(true);
            layout.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The CouponView of the n-th coupon row on screen. */
    static View cardAt(RecyclerView list, int n) {
        // Children without a feedView are skipped, so n counts only coupon cards. seen is compared
        // before it is incremented, so n = 1 returns the second card.
        for (int i = 0, seen = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i).findViewById(R.id.feedView);
            if (card != null && seen++ == n) return card;
        }
        throw new AssertionError("no coupon card " + n);
    }

    static String shown(View v, String letter) {
        return v.getVisibility() == View.VISIBLE ? letter : "-";
    }

    static ConfirmCouponActivity openSlip(GalvaNexHomeActivity home) {
        home.couponIcon.performClick();
        // The slip icon must start the slip for a result with request code 12.
        assertEquals(12, shadowOf(home).peekNextStartedActivityForResult().requestCode);
        ConfirmCouponActivity slip = follow(home);
        // settle lets the slip's rows and totals load before the slip is returned.
        settle();
        return slip;
    }

    static void removeLine(ConfirmCouponActivity slip, String oddValue) {
        RecyclerView list = slip.findViewById(R.id.couponRV);
        // Only the children laid out on screen are searched, so the line must be visible.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView value = row.findViewById(R.id.rateValueTV);
            if (value != null && oddValue.equals(value.getText().toString())) {
                // settle lets the totals recompute, or the slip finish, before the caller checks
                // them.
                row.findViewById(R.id.removeMatchLL).performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("no line of odd " + oddValue);
    }

    static String probability(double p) {
        // p is capped at 95 percent once it reaches 1, and formatted with the default locale. For
        // example, 0.4545 gives "%45.45" and 1.2 gives "%95.00".
        return "%" + String.format("%.2f", p * 100 >= 100 ? 95 : p * 100);
    }

    static FeedFragment feed(GalvaNexHomeActivity home, int itemId) {
        openSection(home, itemId);
        return (FeedFragment) home.currentFragment;
    }

    /** Hands the result of a finished child screen back to the screen that started it. */
    static void back(Activity parent, Activity child) {
        Intent started = child.getIntent();
        // The child's own start intent is passed back as the request, so the parent matches the
        // result to what it started.
        shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle();
    }

    static String text(Activity activity, int id) {
        // The view must be a TextView, or the cast throws ClassCastException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
