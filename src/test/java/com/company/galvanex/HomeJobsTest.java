/*
 * Drives the login screen and the home activity under Robolectric against the test server: guest
 * start, log-in, sign-up, password reset and change, logout, the drawer sections, version checks,
 * the notification badge and push handling. Each test builds activities, types into views by id
 * and clicks them. It then checks the static session on GalvaNexApplication and the text of the
 * latest dialog. The private helpers at the end bundle steps that several tests repeat. The
 * assertions expect a seeded account "tipster" with password "secret", user id "1" and team id
 * "1001".
 */
package com.company.galvanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.cocosw.bottomsheet.BottomSheet;
import com.company.galvanex.contact.ContactFragment;
import com.company.galvanex.fcm.FCMMessagingService;
import com.company.galvanex.login.GalvaNexLoginActivity;
import com.company.galvanex.server.GalvaNexServer;
import com.company.galvanex.standing.StandingsCategoryFragment;
import com.company.galvanex.ui.BankoFragment;
import com.company.galvanex.ui.BestTipstersFragment;
import com.company.galvanex.ui.BwCoinFragment;
import com.company.galvanex.ui.FeedFragment;
import com.company.galvanex.ui.HighLightsOfDayMatchesFragment;
import com.company.galvanex.ui.LiveMatchesFragment;
import com.company.galvanex.ui.MostPlayedOddsFragment;
import com.company.galvanex.ui.NotificationFragment;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ads.AppDataStore;
import app.ads.BannerAds;
import app.ads.InterstitialAds;
import app.api.request.UpdateFollowingsRequest;
import app.api.response.BaseResponse;
import app.galvanex.core.UserSession;
import app.galvanex.network.ApiEndpoint;
import app.match.model.CouponLine;
import app.navigation2.FcmTokenManager;
import app.network.request.GalvaNexRequest;

/** Start, account and the home screen (issue 5), from the login screen against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest extends AppTestSupport {

    @Test
    public void guestPicksCountryAndTeamAndLandsOnBankoWithTheRules() {
        // A guest gets the country and team ids that were picked and an empty e-mail, and starts
        // on the banko list with the rules shown as the dialog message.
        GalvaNexHomeActivity home = guest();
        assertTrue(home.currentFragment instanceof BankoFragment);
        assertEquals(home.getString(R.string.rules), message());
        assertEquals("326", GalvaNexApplication.session.profile.getCountryId());
        assertEquals("1001", GalvaNexApplication.session.profile.getTeamId());
        assertEquals("", GalvaNexApplication.session.profile.getEmail());
    }

    @Test
    public void logInRefusesEmptyShortAndWrongPasswords() {
        // Three refusals come in turn: an empty password, a five-character one that fails the
        // length rule, and a long enough one that does not match the account.
        GalvaNexLoginActivity login = tryLogIn("tipster", "");
        assertEquals(login.getString(R.string.fill_input_alert), message());
        tryLogIn("tipster", "short");
        assertEquals(login.getString(R.string.loginPasswordMinMaxCharError), message());
        login = tryLogIn("tipster", "wrong-one");
        assertEquals("Wrong username or password", message());
        // After a refused reply the button is usable again and no session has been stored.
        assertTrue(login.findViewById(R.id.loginBtn).isEnabled());
        assertFalse(GalvaNexApplication.session.isSessionValid());

        // Only the right pair logs in, and the session then holds user id "1".
        logIn("tipster", "secret");
        assertEquals("1", GalvaNexApplication.session.connection.getUserId());
        assertEquals("tipster", GalvaNexApplication.session.profile.getUsername());
    }

    @Test
    public void signUpChecksTheMailAndKeepsNicknameAndMail() {
        GalvaNexLoginActivity login = Robolectric.buildActivity(GalvaNexLoginActivity.class).setup().get();
        click(login, R.id.loginDefault);
        click(login, R.id.signup);
        // pick is given only the start of the name, "Spa" and "Real", and the full team name "Real
        // Madrid" is checked at the end.
        pick(login, R.id.countrySelectLL, "Spa");
        pick(login, R.id.teamSelectLL, "Real");
        // An address without "@" is refused locally, before the home screen can open.
        type(login, R.id.mailET, "ana.mail.example");
        type(login, R.id.nickNameRegisterlET, "ana");
        type(login, R.id.passwordET, "secret7");
        click(login, R.id.signup);
        assertEquals(login.getString(R.string.loginMailValidError), message());
        type(login, R.id.mailET, "ana@mail.org");
        click(login, R.id.signup);
        // Nothing has started until the sign-up reply arrives, so the test waits for the next
        // started activity before following it.
        await("home", () -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(GalvaNexHomeActivity.class.getName(), follow(login).getClass().getName());
        assertEquals("ana", GalvaNexApplication.session.connection.getUserName());
        assertEquals("ana@mail.org", GalvaNexApplication.session.profile.getEmail());
        // Sign-up stores the nickname as the connection user name and the mail in the profile.
        assertEquals("Real Madrid", GalvaNexApplication.session.profile.getTeamName());
    }

    @Test
    public void forgottenPasswordIsResetMailedAndLogsIn() {
        GalvaNexLoginActivity login = Robolectric.buildActivity(GalvaNexLoginActivity.class).setup().get();
        click(login, R.id.loginDefault);
        requestReset(login, "other@mail.example");
        // An address that does not belong to "tipster" gets the server's refusal and no mail.
        await("refusal", () -> "No account has this e-mail address and username".equals(message()));
        confirm();
        // The server writes the reset mail to standard output. Stdout is swapped for a buffer only
        // around the successful request, so that the buffer holds just that mail.
        PrintStream out = System.out;
        ByteArrayOutputStream mail = new ByteArrayOutputStream();
        System.setOut(new PrintStream(mail, true));
        try {
            requestReset(login, "tipster@mail.example");
            await("reset", () -> login.getString(R.string.update_password_success).equals(message()));
        } finally {
            System.setOut(out);
        }
        confirm();
        // After the reset is confirmed, the login screen is back in the state where country
        // selection shows and the forgot-password link is hidden.
        assertEquals(View.VISIBLE, login.findViewById(R.id.countrySelectLL).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.forgotPassword).getVisibility());
        // The reset replaces the old password, so "secret" no longer works.
        tryLogIn("tipster", "secret");
        assertEquals("Wrong username or password", message());
        // The new password comes by mail.
        assertTrue(mail.toString().contains("Mail to tipster@mail.example"));
        // The (?s) flag lets .* cross line breaks. The whole output is replaced by the first
        // non-blank token after "your new password is", so "…your new password is Xy9\n…" yields
        // "Xy9".
        logIn("tipster", mail.toString().replaceAll("(?s).*your new password is (\\S+).*", "$1"));
        assertEquals("1", GalvaNexApplication.session.connection.getUserId());
    }

    @Test
    public void guestRegistersFromTheSettingsSheetWithCountryAndTeamPrefilled() {
        GalvaNexHomeActivity home = guest();
        // The guest id is kept so the test can check that registering upgrades this account and
        // does not create a new one.
        String guestId = GalvaNexApplication.session.connection.getUserId();
        sheet(home, R.id.registerWithGuesAccountt);
        GalvaNexLoginActivity login = follow(home);
        // The login screen is opened with the action "rg_guest" and shows the guest's country and
        // team already selected, so only mail, nickname and password are typed.
        assertEquals("rg_guest", login.getIntent().getAction());
        assertEquals("Kenya", ((TextView) login.findViewById(R.id.countryNameTV)).getText().toString());
        assertEquals("Gor Mahia", ((TextView) login.findViewById(R.id.teamNameTV)).getText().toString());
        type(login, R.id.mailET, "kim@mail.org");
        type(login, R.id.nickNameRegisterlET, "kim");
        type(login, R.id.passwordET, "secret7");
        click(login, R.id.signup);
        await("home", () -> shadowOf(login).peekNextStartedActivity() != null);
        // The user id is unchanged, while the nickname and team now belong to the registered
        // profile.
        assertEquals(guestId, GalvaNexApplication.session.connection.getUserId());
        assertEquals("kim", GalvaNexApplication.session.profile.getUsername());
        assertEquals("1001", GalvaNexApplication.session.profile.getTeamId());
    }

    @Test
    public void registeredAndGuestLogOutToTheLoginNotice() {
        // A registered user logs out straight from the sheet, with no confirmation.
        GalvaNexHomeActivity home = logIn("tipster", "secret");
        openSection(home, R.id.pointTables);
        sheet(home, R.id.logout);
        loggedOut(home);

        home = guest();
        // the loading dialog is built on the new home screen, not kept from the one logged out of
        openSection(home, R.id.pointTables);
        // reduce keeps the last element, that is the most recently shown loading dialog.
        Dialog loading = MatchDetailJobsTest.loadingDialogs().reduce((a, b) -> b).get();
        // The dialog's context is a wrapper. Its base must be this new home activity and not the
        // one that was logged out of.
        assertSame(home, ((ContextWrapper) loading.getContext()).getBaseContext());
        // A guest logout first asks for confirmation and goes through only after it.
        sheet(home, R.id.logoutGuest);
        assertEquals(home.getString(R.string.LogOutGuestDialogMessage), message());
        confirm();
        loggedOut(home);
    }

    @Test
    public void changedPasswordIsTheOnlyOneThatLogsIn() {
        GalvaNexHomeActivity home = logIn("tipster", "secret");
        sheet(home, R.id.updatePassword);
        UpdatePasswordActivity update = follow(home);
        type(update, R.id.update_password_old_edittext, "secret");
        // "pw123" has five characters and fails the length rule before any request is made.
        type(update, R.id.update_password_new_edittext, "pw123");
        click(update, R.id.update_password_button);
        assertEquals(update.getString(R.string.loginPasswordMinMaxCharError), message());
        // A new password of the right length with a wrong current one is refused by the server.
        type(update, R.id.update_password_old_edittext, "not-it");
        type(update, R.id.update_password_new_edittext, "fresh77");
        click(update, R.id.update_password_button);
        await("refusal", () -> "The current password is wrong".equals(message()));
        // Only the old-password field is retyped, so the new field still holds "fresh77".
        type(update, R.id.update_password_old_edittext, "secret");
        click(update, R.id.update_password_button);
        await("changed", () -> update.getString(R.string.update_password_success).equals(message()));
        confirm();
        // Confirming the success dialog closes the update screen.
        assertTrue(update.isFinishing());

        // After the change, only the new password logs in.
        tryLogIn("tipster", "secret");
        assertEquals("Wrong username or password", message());
        logIn("tipster", "fresh77");
    }

    @Test
    public void homeHeaderDrawerSearchBetSlipAndBack() {
        GalvaNexHomeActivity home = logIn("tipster", "secret");
        // The test waits for the daily coin step to finish so that the coin count is final before
        // the header is read.
        await("daily coins", () -> GalvaNexApplication.initialized);
        assertEquals("tipster", home.userNameView.getText().toString());
        // Coins are stored in cents and shown through centsToAmount, which gives the thousands
        // separator and two decimals checked next.
        assertEquals(InterstitialAds.centsToAmount(GalvaNexApplication.session.profile.getCoins()), home.userCoinView.getText().toString());
        assertEquals("1,100.00", home.userCoinView.getText().toString());
        assertNotNull(home.userPicView.getDrawable());
        assertFalse(home.maintenanceActive);
        // The version check is done once the session interval reads 60000.
        await("version check", () -> GalvaNexApplication.session.interval == 60000);
        // After login the rules show and no interstitial runs.
        assertEquals(0, BannerAds.getLastAdTime(home));

        openSection(home, R.id.liveScores);
        openSection(home, R.id.bestTipsters);
        // Back from Best Tipsters returns to the section opened before it, live scores.
        home.onBackPressed();
        settle();
        assertTrue(home.currentFragment instanceof LiveMatchesFragment);

        // Each row holds a drawer item id, the fragment class it must show, and the "type"
        // argument that fragment must get, or null where no type is checked. Several items share
        // FeedFragment and differ only in that type.
        Object[][] sections = {{R.id.hotCoupons, FeedFragment.class, 5}, {R.id.couponMayWin, FeedFragment.class, 16},
                {R.id.myCoupons, FeedFragment.class, 15}, {R.id.bestTipsters, BestTipstersFragment.class, null},
                {R.id.bombCoupons, FeedFragment.class, 10}, {R.id.selectedBombCoupons, FeedFragment.class, 18},
                {R.id.pointTables, StandingsCategoryFragment.class, null}, {R.id.wall, FeedFragment.class, 0},
                {R.id.notifications, NotificationFragment.class, null}, {R.id.freeBwCoin, BwCoinFragment.class, null},
                {R.id.contact, ContactFragment.class, null}, {R.id.bankoMatches, BankoFragment.class, null},
                {R.id.highlightsOfDayMatches, HighLightsOfDayMatchesFragment.class, null},
                {R.id.mostPlayedOdds, MostPlayedOddsFragment.class, null}, {R.id.mostPlayedCoupons, FeedFragment.class, 17},
                {R.id.liveScores, LiveMatchesFragment.class, null}};
        for (Object[] s : sections) {
            openSection(home, (Integer) s[0]);
            // The resource entry name labels each assertion, so a failure names the drawer item.
            String name = home.getResources().getResourceEntryName((Integer) s[0]);
            assertEquals(name, s[1], home.currentFragment.getClass());
            // The casts to int select the assertEquals overload for numbers and not the one for
            // Objects. Opening a section must also check its drawer item.
            assertEquals(name, (int) (Integer) s[0], home.navigationView.getCheckedItem().getItemId());
            if (s[2] != null) assertEquals(name, (int) (Integer) s[2], home.currentFragment.getArguments().getInt("type"));
        }

        shadowOf(home).clickMenuItem(R.id.action_search);
        assertEquals(SearchResultsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // The bet-slip count is hidden while the slip is empty.
        assertEquals(View.GONE, home.couponCountView.getVisibility());
        // Putting a line into the shared slip map and firing the fragment's odds listener is
        // enough to make the header show the count.
        GalvaNexApplication.selectedOdds.put("m1", new CouponLine());
        ((LiveMatchesFragment) home.currentFragment).oddsChangeListener.onOddsChanged();
        assertEquals("1", home.couponCountView.getText().toString());
        home.couponIcon.performClick();
        // The slip is opened for a result with request code 12.
        ShadowActivity.IntentForResult slip = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ConfirmCouponActivity.class.getName(), slip.intent.getComponent().getClassName());
        assertEquals(12, slip.requestCode);
    }

    @Test
    public void dailyCoinsOncePerProcessAndTheLauncherOpensLiveScores() {
        GalvaNexHomeActivity home = logIn("tipster", "secret");
        await("daily coins", () -> GalvaNexApplication.initialized);
        // Coins are set to "5" and saved. The session is then replaced with an empty one, so the
        // launcher has to load it from disk.
        GalvaNexApplication.session.profile.setBwCoin("5");
        AppDataStore.saveAppData(home);
        GalvaNexApplication.session = new UserSession();

        // Only create is called on the launcher. That is enough for it to start the home activity,
        // which follow then builds.
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).create().get();
        GalvaNexHomeActivity again = follow(launcher);
        LiveMatchesFragment live = (LiveMatchesFragment) again.currentFragment;
        // The launcher's home opens on live scores, and the test waits until its match list has
        // rows.
        await("live scores", () -> live.matchList != null && !live.matchList.isEmpty());
        assertEquals("tipster", again.userNameView.getText().toString());
        // The coins stay "5" because the daily grant has already run in this process.
        // centsToAmount shows 5 cents as "0.05".
        assertEquals("5", GalvaNexApplication.session.profile.getCoins());
        assertEquals("0.05", again.userCoinView.getText().toString());

        // The banko page asked for without from_login comes with the interstitial instead of the rules.
        Intent banko = new Intent(again, GalvaNexHomeActivity.class).putExtra("key_banko_match", true);
        // The activity is built straight from the intent, the way a push would open it.
        GalvaNexHomeActivity fromPush = Robolectric.buildActivity(GalvaNexHomeActivity.class, banko).setup().get();
        settle();
        assertTrue(fromPush.currentFragment instanceof BankoFragment);
        // A stored last-ad time above zero shows that the interstitial ran.
        assertTrue(BannerAds.getLastAdTime(fromPush) > 0);
    }

    @Test
    public void newerForcedVersionOfTheServerAsksToUpdateAndClosesOnNo() throws Exception {
        GalvaNexHomeActivity home = logIn("tipster", "secret");
        // The first version check after login leaves the session mode at "1".
        await("version check", () -> "1".equals(GalvaNexApplication.session.mode));
        Dialog before = ShadowDialog.getLatestDialog();
        // A newer version that is not forced must open no dialog, so the latest dialog is still
        // the one kept before the call.
        serveVersion("2", "0", "1");
        home.checkAppVersion();
        settle();
        assertTrue(before == ShadowDialog.getLatestDialog());
        // Now the server version is forced, and the check is run again.
        serveVersion("2", "1", "3");
        home.checkAppVersion();
        await("version check", () -> "2".equals(GalvaNexApplication.session.mode));
        assertTrue(GalvaNexApplication.session.modeOverride);
        // The seed's delay of "4" becomes 4000 in the session, so the value is read as seconds and
        // held as milliseconds.
        assertEquals(4000, GalvaNexApplication.session.delay);
        assertEquals(home.getString(R.string.force_app_to_update), message());
        // button2 is the negative button of the update dialog, and pressing it finishes the home
        // activity.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        settle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void unreadNotificationsShowOnTheDrawerBadge() {
        // A one-element array lets the response lambda set a flag that the await can read.
        boolean[] followed = {false};
        ((GalvaNexApplication) RuntimeEnvironment.getApplication()).getApiClient().getRequestQueue().add(
                new GalvaNexRequest<>(ApiEndpoint.UPDATE_FOLLOWINGS, new UpdateFollowingsRequest("1", "1", "2"),
                        BaseResponse.class, r -> followed[0] = r.getSuccess(), null));
        await("follow", () -> followed[0]);

        GalvaNexHomeActivity home = logIn("tipster", "secret");
        // The badge is a TextView inside the action view of the Notifications drawer item.
        TextView badge = home.navigationView.getMenu().findItem(R.id.notifications).getActionView().findViewById(R.id.notificationCount);
        await("badge", () -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());
        openSection(home, R.id.notifications);
        // Opening the notifications section clears the badge.
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void pushTokenLanguageAndNotificationsOpenTheirTargets() throws Exception {
        FCMMessagingService service = Robolectric.setupService(FCMMessagingService.class);
        logIn("tipster", "secret");
        // The token arrives while logged in. It is sent while the server is down, and then again
        // after the restart.
        service.onNewToken("token-1");
        // a token the server did not take is not marked stored, and the next resume sends it again
        GalvaNexServer.stop();
        Robolectric.buildActivity(GalvaNexHomeActivity.class).setup();
        settle();
        assertFalse(FcmTokenManager.isRegIdStoredOnServer(service));
        restartServer();
        // A new home activity resumes with the server back, sends the token again, and this time
        // it is marked stored together with the language.
        Robolectric.buildActivity(GalvaNexHomeActivity.class).setup();
        await("token stored", () -> FcmTokenManager.isRegIdStoredOnServer(service));
        assertEquals("token-1", FcmTokenManager.getStoredRegId(service));
        await("language sent", () -> "en".equals(FcmTokenManager.getStoredLanguage(service)));

        Map<String, String> data = new HashMap<>();
        data.put("pushType", "4");
        data.put("objectId", "55");
        data.put("title", "Liked");
        // Push type "4" opens the coupon screen with objectId as the coupon id. Type "7" opens a
        // profile, and type "1" passes objectId as "matchId".
        Intent opened = push(service, new RemoteMessage(data, null));
        assertEquals(CouponDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("55", opened.getStringExtra("key_coupon_id"));
        data.put("pushType", "7");
        assertEquals(ProfileActivity.class.getName(), push(service, new RemoteMessage(data, null)).getComponent().getClassName());
        data.put("pushType", "1");
        assertEquals("55", push(service, new RemoteMessage(data, null)).getStringExtra("matchId"));
        data.put("pushType", "4");
        // A second coupon push with another id must carry "56". Each notification keeps its own
        // extras and does not reuse the previous pending intent's.
        data.put("objectId", "56");
        assertEquals("56", push(service, new RemoteMessage(data, null)).getStringExtra("key_coupon_id"));
        // An unknown push type still shows a notification, on the channel named "Default
        // Notifications".
        data.put("pushType", "42");
        push(service, new RemoteMessage(data, null));
        NotificationManager manager = service.getSystemService(NotificationManager.class);
        assertEquals("Default Notifications", manager.getNotificationChannel(shadowOf(manager).getAllNotifications().get(0).getChannelId()).getName());

        // A push with a notification body and no data opens the launcher.
        opened = push(service, new RemoteMessage(Collections.emptyMap(), new RemoteMessage.Notification("Goal", "1-0")));
        assertEquals(LauncherActivity.class.getName(), opened.getComponent().getClassName());
        // Without a title, the body "Goal\n" supplies the title "Goal" with the trailing line
        // break dropped.
        push(service, new RemoteMessage(Collections.emptyMap(), new RemoteMessage.Notification(null, "Goal\n")));
        assertEquals("Goal", shadowOf(manager).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));
    }

    // ---- steps ----

    private static GalvaNexLoginActivity tryLogIn(String nickname, String password) {
        // Builds a new login screen on each call and submits the nickname and password.
        GalvaNexLoginActivity login = Robolectric.buildActivity(GalvaNexLoginActivity.class).setup().get();
        click(login, R.id.loginDefault);
        type(login, R.id.nickNameRegisterlET, nickname);
        type(login, R.id.passwordET, password);
        click(login, R.id.loginBtn);
        // The login button is disabled while the request runs, so waiting until it is enabled
        // again waits for the reply.
        await("login reply", () -> login.findViewById(R.id.loginBtn).isEnabled());
        settle();
        return login;
    }

    private static void requestReset(GalvaNexLoginActivity login, String mail) {
        // The first click on forgotPassword opens the reset form. The second, after mail and
        // nickname are typed, sends the request.
        click(login, R.id.forgotPassword);
        type(login, R.id.mailET, mail);
        type(login, R.id.nickNameRegisterlET, "tipster");
        click(login, R.id.forgotPassword);
    }

    /** Picks an entry of the settings bottom sheet from the drawer. */
    private static void sheet(GalvaNexHomeActivity home, int itemId) {
        openSection(home, R.id.settings);
        // The settings drawer item opens a BottomSheet as the latest dialog, and its grid lists
        // the menu items.
        GridView items = ((BottomSheet) ShadowDialog.getLatestDialog()).findViewById(R.id.bottom_sheet_gridview);
        // Items are matched by menu id and not by position, so the order on the sheet does not
        // matter.
        for (int i = 0; i < items.getAdapter().getCount(); i++)
            if (((MenuItem) items.getAdapter().getItem(i)).getItemId() == itemId) {
                items.performItemClick(null, i, itemId);
                return;
            }
        // If no entry has that id, the error names the id's resource entry.
        throw new AssertionError("no sheet item " + home.getResources().getResourceEntryName(itemId));
    }

    /** The session is cleared on disk too, and the login screen tells of the logout. */
    private static void loggedOut(GalvaNexHomeActivity home) {
        await("logout", () -> shadowOf(home).peekNextStartedActivity() != null);
        // A fresh session loaded from disk shows what the logout left saved, not what is still
        // held in memory.
        GalvaNexApplication.session = new UserSession();
        AppDataStore.loadAppData(home);
        assertFalse(GalvaNexApplication.session.isSessionValid());
        assertEquals("", GalvaNexApplication.session.sessionToken);
        GalvaNexLoginActivity login = follow(home);
        assertEquals(login.getString(R.string.doneLogOut), message());
    }

    /** Restarts the server on a copy of its seed whose app info is a newer version, forced or not, in a mode, with a 4 s delay. */
    private static void serveVersion(String versionCode, String force, String mode) throws Exception {
        // serveSeed receives the server's seed JSON and changes only the appInfo object before
        // serving it.
        serveSeed(seed -> {
            JsonObject appInfo = seed.getAsJsonObject("appInfo");
            appInfo.addProperty("versionCode", versionCode);
            appInfo.addProperty("ForceUpdate", force);
            appInfo.addProperty("mode", mode);
            // The delay is a string of seconds, which the check turns into 4000.
            appInfo.addProperty("delay", "4");
        });
    }

    /** Delivers a push and returns the intent its notification opens when tapped. */
    private static Intent push(FCMMessagingService service, RemoteMessage message) {
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clearing all notifications first means the one notification counted next is the one this
        // message produced.
        manager.cancelAll();
        service.onMessageReceived(message);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        // The shadow of the content PendingIntent gives back the intent it wraps, which is the one
        // opened on tap.
        return shadowOf(shown.get(0).contentIntent).getSavedIntent();
    }

    /**
     * Sets the text directly, with no key events.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
