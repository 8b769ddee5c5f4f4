/*
 * Robolectric tests that walk a signed-in user through the home activity's extra sections: the
 * contact mail with a picture attached, the highlights list and its video player, rewarded free
 * coins, banner and interstitial ads, the tutorial dialog and the rate prompt. Most tests log in,
 * open a section from the navigation, then check views, started intents, the latest dialog or
 * stored preferences. Lists and rewards arrive asynchronously, so each test polls with await or
 * calls settle before reading adapters, headers or dialogs. State shared across steps includes the
 * session profile's coin balance, the saved last-ad time, the vote preferences and the default
 * EventBus.
 */
package com.company.galvanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.applovin.mediation.ads.MaxAdView;
import com.cocosw.bottomsheet.BottomSheet;
import com.company.galvanex.contact.ContactFragment;
import com.company.galvanex.contact.MailActivity;
import com.company.galvanex.ui.BankoFragment;
import com.company.galvanex.ui.BwCoinFragment;
import com.company.galvanex.ui.HighLightsOfDayMatchesFragment;
import com.company.galvanex.ui.LiveMatchesFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import pl.droidsonroids.gif.GifImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import app.ads.BannerAds;
import app.ads.InterstitialAds;
import app.match.model.Match;
import app.ui.adapter.HighlightsVideoAdapter;
import app.ui.adapter.MatchListAdapter;

/** Contact, highlights, free coins, ads, tutorial and the rate prompt (issue 10). */
@RunWith(RobolectricTestRunner.class)
public class ExtrasJobsTest extends AppTestSupport {

    /**
     * Two gallery results are fed in turn: a text file first, which must leave the picture view
     * without a left drawable, then a real PNG, which must set one; the mail is then sent and its
     * intent inspected.
     */
    @Test
    public void contactMailsTopicMessageAndPictureToSupport() throws Exception {
        GalvaNexHomeActivity home = logIn("tipster", "secret");
        openSection(home, R.id.contact);
        assertTrue(home.currentFragment instanceof ContactFragment);
        click(home, R.id.contact_send_message_button);
        MailActivity mail = follow(home);
        ((Spinner) mail.findViewById(R.id.topics_spinner)).setSelection(2);
        ((EditText) mail.findViewById(R.id.layout_mail_mail_edittext)).setText("Scores come late");

        // Camera permission is granted before the picture view is clicked; the test then expects
        // the source bottom sheet as the latest dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(mail, R.id.mail_layout_select_picture_view);
        BottomSheet sheet = (BottomSheet) ShadowDialog.getLatestDialog();
        GridView sources = sheet.findViewById(R.id.bottom_sheet_gridview);
        // Position 0 is clicked with the gallery item's id as its row id, and the started intent
        // must be ACTION_GET_CONTENT.
        sources.performItemClick(null, 0, R.id.fromGallery);
        Intent pick = shadowOf(mail).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Bytes that cannot decode as an image, so index 0 of the compound drawables (the left
        // one) must stay null after the result arrives.
        File notes = new File(mail.getCacheDir(), "notes.txt");
        Files.write(notes.toPath(), "not a picture".getBytes());
        shadowOf(mail).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notes)));
        assertNull(((TextView) mail.findViewById(R.id.mail_layout_select_picture_view)).getCompoundDrawables()[0]);
        File picture = new File(mail.getCacheDir(), "screen.png");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 40x40 ARGB bitmap compressed to PNG at quality 100 gives decodable bytes, so the same
        // view must now carry a drawable.
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Files.write(picture.toPath(), png.toByteArray());
        shadowOf(mail).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertNotNull(((TextView) mail.findViewById(R.id.mail_layout_select_picture_view)).getCompoundDrawables()[0]);

        // The send action starts a chooser, and the actual ACTION_SEND intent is read from its
        // EXTRA_INTENT.
        shadowOf(mail).clickMenuItem(R.id.action_send_mail);
        Intent chooser = shadowOf(mail).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("support@mailbox.example", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("GalvaNex Android - Bug report", send.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = send.getStringExtra(Intent.EXTRA_TEXT);
        // The body is passed as the failure message so a mismatch prints it; it must start with
        // the typed text and include the version string and the user's mail.
        assertTrue(body, body.startsWith("Scores come late") && body.contains("1.79") && body.contains("tipster@mail.example"));
        Uri attached = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The attachment is served through the app's FileProvider authority, and the read-grant
        // flag lets the receiving app open it.
        assertEquals("com.company.galvanex.fileprovider", attached.getAuthority());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void highlightsOfTheDayOpenTheMatchVideosFullScreenAndBack() {
        GalvaNexHomeActivity home = logIn("tipster", "secret");
        openSection(home, R.id.highlightsOfDayMatches);
        HighLightsOfDayMatchesFragment page = (HighLightsOfDayMatchesFragment) home.currentFragment;
        // The highlights list fills asynchronously; polling until an adapter exists with at least
        // one row avoids reading an empty list.
        await("highlights", () -> page.listView.getAdapter() != null && page.listView.getAdapter().getCount() > 0);
        Match match = (Match) page.listView.getAdapter().getItem(0);
        // The wrapped list is the row's parent; clicking row 0 must open the videos activity for
        // that match.
        page.listView.getAdapter().getView(0, null, page.listView.getWrappedList()).performClick();
        HighLightsVideosActivity videos = follow(home);
        // Settling lets the recycler lay out, otherwise the view holder at position 0 could be
        // null.
        settle();
        assertEquals(match.getVideoUrls().size(), videos.recyclerView.getAdapter().getItemCount());
        HighlightsVideoAdapter.VideoViewHolder player =
                (HighlightsVideoAdapter.VideoViewHolder) videos.recyclerView.findViewHolderForAdapterPosition(0);
        assertEquals(match.getVideoUrls().get(0), shadowOf(player.webView).getLastLoadedUrl());

        View fullScreen = new View(videos);
        player.chromeClient.onShowCustomView(fullScreen, () -> { });
        assertEquals(View.GONE, videos.rootLayout.getVisibility());
        assertEquals(fullScreen, videos.customViewContainer.getChildAt(0));
        player.chromeClient.onHideCustomView();
        assertEquals(View.VISIBLE, videos.rootLayout.getVisibility());
        assertEquals(0, videos.customViewContainer.getChildCount());
    }

    @Test
    public void highlightsRowsShowTheirOwnMatchStateAndTheLastMatchOfALongList() {
        GalvaNexHomeActivity home = logIn("tipster", "secret");
        openSection(home, R.id.highlightsOfDayMatches);
        HighLightsOfDayMatchesFragment page = (HighLightsOfDayMatchesFragment) home.currentFragment;
        await("highlights", () -> page.listView.getAdapter() != null && page.listView.getAdapter().getCount() > 0);
        MatchListAdapter adapter = (MatchListAdapter) page.listView.getAdapter();
        ViewGroup list = page.listView.getWrappedList();
        Match match = adapter.matches.get(0);
        String status = match.getStatus();
        // The same row is bound under several states; reusing it as convertView checks that each
        // bind replaces what the last one set.
        match.setStatus("1");
        match.setMatchMinute("30");
        View row = adapter.getView(0, null, list);
        // the same row bound again in the second half, then once the match is over
        match.setStatus("4");
        // With status 4 and minute 60 the minute label must read 60' rather than the 30 from the
        // first bind.
        match.setMatchMinute("60");
        adapter.getView(0, row, list);
        assertEquals("60'", ((TextView) row.findViewById(R.id.minuteTV)).getText().toString());
        // Restoring the fetched status must reset the msTV colour to black.
        match.setStatus(status);
        adapter.getView(0, row, list);
        assertEquals(home.getResources().getColor(R.color.black), ((TextView) row.findViewById(R.id.msTV)).getCurrentTextColor());

        // Copies are inserted at the front until the list has 52 entries, so the original last
        // match ends at index 51; with 3 fetched matches, 49 copies go in. The loop adds nothing
        // if the list already has 52 or more.
        Match last = adapter.matches.get(adapter.matches.size() - 1);
        while (adapter.matches.size() < 52) adapter.matches.add(0, match);
        assertTrue(texts(adapter.getView(adapter.getCount() - 1, null, list)).contains(last.getTeamHomeName()));
    }

    @Test
    public void freeCoinsAreCreditedOnlyForAWatchedVideoAndTheHeaderFollows() {
        GalvaNexHomeActivity home = logIn("tipster", "secret");
        // Waiting for initialization lets the daily coins land before the baseline balance is
        // read.
        await("daily coins", () -> GalvaNexApplication.initialized);
        TextView header = home.navigationView.getHeaderView(0).findViewById(R.id.userCoinTV);
        long before = Long.parseLong(GalvaNexApplication.session.profile.getCoins());
        openSection(home, R.id.freeBwCoin);
        BwCoinFragment page = (BwCoinFragment) home.currentFragment;
        // A loaded ad, or one that fails to load or to show, credits nothing and blocks nothing.
        page.adListener.onAdLoadFailed("YOUR_MAX_AD_UNIT_ID", -1);
        page.adListener.onAdDisplayFailed(null, -1);
        settle();
        assertEquals(before, Long.parseLong(GalvaNexApplication.session.profile.getCoins()));

        // Clicking the video layout triggers the reward; the expected header text is the baseline
        // plus 5000 cents, formatted by centsToAmount.
        click(home, R.id.get_bw_coin_video_layout);
        // Package "1" of the replacement server's seed is worth 5000 cents.
        String credited = InterstitialAds.centsToAmount(String.valueOf(before + 5000));
        // The header updates asynchronously, so it is polled; the alert shown afterwards must
        // mention the same amount.
        await("reward", () -> credited.equals(header.getText().toString()));
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains(credited));
    }

    @Test
    public void countryHouseBannerOpensItsOfferThenGivesWayToTheAdNetworkForGood() {
        // tipster plays from Kenya (326), a country with its own house banner.
        GalvaNexHomeActivity home = logIn("tipster", "secret");
        // Right after login the ad slot's first child is a GIF house banner, and clicking it must
        // start a view intent for the offer link.
        ViewGroup slot = home.findViewById(R.id.adViewRoot);
        assertTrue(slot.getChildAt(0) instanceof GifImageView);
        slot.getChildAt(0).performClick();
        assertTrue(shadowOf(home).getNextStartedActivity().getDataString().startsWith("https://www.betway.co.ke/"));

        // After switching sections the slot must hold the network banner instead of the house GIF.
        openSection(home, R.id.liveScores);
        assertTrue(slot.getChildAt(0) instanceof MaxAdView);
        // "Remove ads" has no action: the page stays.
        openSection(home, R.id.removeAds);
        assertTrue(home.currentFragment instanceof LiveMatchesFragment);
    }

    @Test
    public void interstitialsComeAtMostEveryFiveMinutesAndTheGifAdOpensItsLink() {
        Intent offer = new Intent().putExtra("url", "https://offers.example/gif").putExtra("event", "gif_click");
        // Built directly with url and event extras, without logging in.
        GifAdActivity gif = Robolectric.buildActivity(GifAdActivity.class, offer).setup().get();
        // The first call shows an interstitial; an immediate second one returns false because the
        // last ad time was just stored.
        assertTrue(InterstitialAds.showInterstitialIfDue(gif, true, false));
        assertFalse(InterstitialAds.showInterstitialIfDue(gif, true, false));
        // Backdating the stored time by five minutes makes the next call due again.
        BannerAds.saveLastAdTime(gif, System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(5));
        assertTrue(InterstitialAds.showInterstitialIfDue(gif, true, false));

        ImageView image = gif.findViewById(R.id.gif_ad_image_view);
        assertNotNull(image.getDrawable());
        image.performClick();
        // The click must start the link from the url extra and finish the activity.
        assertEquals("https://offers.example/gif", shadowOf(gif).getNextStartedActivity().getDataString());
        assertTrue(gif.isFinishing());
    }

    @Test
    public void closingTheTutorialOpensTheBankoPage() {
        logIn("tipster", "secret");
        // A fresh home activity is built with showTutorial set, so the rules dialog must be the
        // latest alert.
        GalvaNexHomeActivity home = Robolectric.buildActivity(GalvaNexHomeActivity.class,
                new Intent().putExtra("showTutorial", true)).setup().get();
        AlertDialog tutorial = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.rules), shadowOf(tutorial).getMessage().toString());
        // Confirming the tutorial, then settling, must leave the Banko page as the current
        // fragment.
        tutorial.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(home.currentFragment instanceof BankoFragment);
    }

    @Test
    public void ratePromptOpensTheStoreAndIsDueAgainThreeMonthsLater() {
        GalvaNexHomeActivity home = logIn("tipster", "secret");
        assertTrue(ConfirmCouponActivity.isVotePromptDue(home));
        // What ConfirmCouponActivity posts when the user confirms a posted coupon while the prompt is due.
        Bundle due = new Bundle();
        due.putString("arg_result", "vote_for_bw");
        // Posting this bundle on the default bus makes the home activity record the next prompt
        // date, so the prompt is no longer due.
        EventBus.getDefault().post(due);
        assertFalse(ConfirmCouponActivity.isVotePromptDue(home));
        long next = home.getSharedPreferences("xKEY_SHARED_PREFENCES_VOTE", 0).getLong("xKey_Vote_Key", 0);
        Calendar threeMonths = Calendar.getInstance();
        threeMonths.add(Calendar.MONTH, 3);
        // The stored time must be now plus three calendar months, within a one-minute tolerance
        // for the time the test takes.
        assertEquals(threeMonths.getTimeInMillis(), next, TimeUnit.MINUTES.toMillis(1));

        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.voteBw), shadowOf(prompt).getMessage().toString());
        // The positive button must open the store listing for the app's package through a market
        // URI.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.company.galvanex", store.getDataString());
    }
}
