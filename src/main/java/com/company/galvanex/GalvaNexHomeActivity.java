/*
 * Runs the app's main screen: a navigation drawer with a profile header, a toolbar whose coupon
 * action shows the selected-odds count, and content fragments opened through FragmentNavigator,
 * with which this activity registers itself in onCreate. Drawer selections and profile clicks are
 * not handled at once; each is stored in pendingAction and posted to the handler when the drawer
 * closes. Network calls for logout, the daily coin update, the version check, notifications and
 * the language update go through addToRequestQueue, and their listeners write into
 * GalvaNexApplication.session and refresh the header views. onCreate must run initViews before
 * loadUserInfo and any fragment navigation, because those use the views and handler it sets up,
 * while the coupon views exist only once onCreateOptionsMenu has run. currentFragment, set through
 * setCurrentFragment, drives the instanceof checks that keep an already shown screen from being
 * opened again.
 */
package com.company.galvanex;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.company.galvanex.contact.ContactFragment;
import com.company.galvanex.login.GalvaNexLoginActivity;
import com.company.galvanex.standing.StandingsFragment;
import com.company.galvanex.ui.BankoFragment;
import com.company.galvanex.ui.BestTipstersFragment;
import com.company.galvanex.ui.BwCoinFragment;
import com.company.galvanex.ui.FeedFragment;
import com.company.galvanex.ui.HighLightsOfDayMatchesFragment;
import com.company.galvanex.ui.LiveMatchesFragment;
import com.company.galvanex.ui.MostPlayedOddsFragment;
import com.company.galvanex.ui.NotificationFragment;
import com.company.galvanex.ui.base.BaseActionBarActivity;
import com.company.galvanex.ui.base.BaseFragment;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.FirebaseMessaging;

import com.cocosw.bottomsheet.BottomSheet;
import app.ads.AlertDialogHelper;
import app.ads.AppDataStore;
import app.ads.CircleTransform;
import app.ads.DensityHelper;
import app.ads.InterstitialAds;
import app.ads.ShareHelper;
import app.ads.TutorialLauncher;
import app.api.request.BaseRequest;
import app.api.request.GetNotificationRequest;
import app.api.request.VersionCheckRequest;
import app.api.response.BaseResponse;
import app.api.response.CheckVersionResponse;
import app.api.response.NotificationResponse;
import app.galvanex.network.ApiEndpoint;
import app.galvanex.network.ErrorHandler;
import app.dialog.DialogUtils;
import app.match.model.Notification;
import app.navigation.FragmentNavigator;
import app.navigation.FragmentType;
import app.navigation2.FcmTokenManager;
import app.navigation2.GcmPreferences;
import app.network.request.GalvaNexRequest;
import app.util.Defaults;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GalvaNexHomeActivity extends BaseActionBarActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        NavigationView.OnNavigationItemSelectedListener {

    /**
     * Built from a prefix plus the simple class name, so its value is
     * "GalvaNexGalvaNexHomeActivity".
     */
    public static final String TAG = "GalvaNex" + GalvaNexHomeActivity.class.getSimpleName();
    public MenuItem addCouponItem;
    /**
     * True while the drawer is being opened; onPrepareOptionsMenu hides every top-level options
     * item while it is set.
     */
    public boolean menuHidden = false;
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    public ActionBarDrawerToggle drawerToggle;
    public RelativeLayout profileLayout;
    public ImageView couponIcon;
    public TextView couponCountView;
    /**
     * Last slideOffset seen in onDrawerSlide; comparing it with the next offset tells opening
     * (rising) from closing (falling).
     */
    public float drawerOffset;
    /**
     * May be null before any fragment is set; an instanceof check on null is false, so the
     * navigation branches then still open their screen.
     */
    public BaseFragment currentFragment;
    /**
     * Created in initViews on the main thread; onDrawerClosed posts pendingAction to it, so the
     * action runs on the next pass of the main loop rather than inside the close callback.
     */
    public Handler handler;
    public Toolbar toolbar;
    /**
     * Set by a drawer item selection or a profile header click, then run and cleared in
     * onDrawerClosed, so each stored action runs at most once; a newer selection replaces an older
     * one not yet run.
     */
    public Runnable pendingAction;
    public ImageView userPicView;
    public TextView userNameView;
    public TextView userCoinView;
    /**
     * Kept after creation so a later showUpdateDialog call re-shows this dialog instead of
     * building a second one.
     */
    public AlertDialog updateDialog;
    /**
     * Static, so one value is shared by every instance of the activity; when true, the next
     * onRestart skips reloading live matches and then resets it to false.
     */
    public static boolean skipLiveRefresh = false;
    /**
     * Created on first use in showUpdateDialog and reused afterwards.
     */
    public AlertDialog.Builder alertBuilder;
    /**
     * Shown while a logout request is in flight; logoutListener or LogoutErrorListener dismisses
     * it when the request ends.
     */
    public Dialog loadingDialog;


    @Override
    public String getLogTag() {
        return TAG;
    }

    /**
     * Shows an alert-style dialog with the given title and message and a single positive button
     * that only dismisses it; static so it can be called with any Context.
     */
    public static void showMessageDialog(Context context, String message, String title) {
        new androidx.appcompat.app.AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                    dialog.dismiss();
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    /**
     * Locking the drawer closed also stops it being opened by a swipe; when disabled, the toggle
     * shows the back-arrow drawable in place of the drawer indicator.
     */
    public void setDrawerEnabled(boolean isEnabled) {
        if (isEnabled) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            drawerToggle.setDrawerIndicatorEnabled(true);
        } else {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            drawerToggle.setDrawerIndicatorEnabled(false);
            drawerToggle.setHomeAsUpIndicator(R.drawable.ic_arrow_back_wht_32cv_24dp);
        }
    }

    /**
     * The drawer item is checked before the fragment test so the menu highlights it even when that
     * screen is already shown; the fragment is opened only when the current one is not a
     * BankoFragment, with false and an empty Bundle.
     */
    public final void openBankoMatches() {
        navigationView.setCheckedItem(R.id.bankoMatches);
        if (!(currentFragment instanceof BankoFragment))
            FragmentNavigator.navigateTo(FragmentType.BANKO_MATCHES, 0, false, new Bundle());
    }

    /**
     * Same pattern as openBankoMatches: the item is checked first, and REWARD_VIDEO_FRAGMENT is
     * opened with a null Bundle only when a BwCoinFragment is not already current.
     */
    public final void openBwCoinScreen() {
        navigationView.setCheckedItem(R.id.freeBwCoin);
        if (!(currentFragment instanceof BwCoinFragment))
            FragmentNavigator.navigateTo(FragmentType.REWARD_VIDEO_FRAGMENT, 0, false, null);

    }

    /**
     * Delegates to InterstitialAds with both flags set to true; whether an ad appears is decided
     * there.
     */
    public final void showInterstitialIfDue()
    {
        InterstitialAds.showInterstitialIfDue(this, true, true);
    }

    /**
     * A null coin value leaves the header text as it was; otherwise the stored value is formatted
     * by InterstitialAds.centsToAmount.
     */
    public void refreshUserCoins() {
        if (GalvaNexApplication.session.profile.getCoins() != null)
            userCoinView.setText(InterstitialAds.centsToAmount(GalvaNexApplication.session.profile.getCoins()));
    }

    /**
     * The image URL is built from the current user id. Both Picasso's memory cache and the HTTP
     * cache are skipped, so each call downloads the picture again; it is cropped by
     * CircleTransform, and user_male is shown while loading and on a failed load. Any exception
     * thrown while building the request is printed and swallowed, leaving the view unchanged.
     */
    public void loadProfileImage() {
        try {
            RequestCreator requestCreator = Picasso.with(this).load("https://images.sportsapp.example/images/profile/" + this.getUserId() + ".png");
            requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE);
            requestCreator.networkPolicy(NetworkPolicy.NO_CACHE);
            requestCreator.transform(new CircleTransform());
            requestCreator.placeholder(R.drawable.user_male);
            requestCreator.error(R.drawable.user_male);
            requestCreator.into(userPicView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the action for the chosen item as a Runnable and closes the drawer; onDrawerClosed
     * later posts it. Returning false tells NavigationView not to mark the item selected itself,
     * which is why the Runnable checks the item instead.
     */
    @Override
    public boolean onNavigationItemSelected(final MenuItem menuItem) {
        // The selected action runs once the drawer has closed
        pendingAction = new Runnable() {
            @Override
            public void run() {
                // Checked inside the Runnable, so the highlight changes together with the screen
                // once the drawer has closed.
                navigationView.setCheckedItem(menuItem.getItemId());
                if (menuItem.getItemId() == R.id.liveScores) {
                    if (!(currentFragment instanceof LiveMatchesFragment))
                        FragmentNavigator.navigateTo(FragmentType.LIVE_MATCHES_PAGE, 0, true, null);
                } else if (menuItem.getItemId() == R.id.hotCoupons) {
                    // Several drawer items open the same FEED_PAGE and differ only by the "type"
                    // argument. When a FeedFragment is already shown, its own "type" argument is
                    // compared, so choosing another feed kind replaces it while choosing the same
                    // one does nothing. Example: a feed with type 5 is shown and couponMayWin is
                    // picked; 5 != 16, so FEED_PAGE opens with type 16.
                    if (!(currentFragment instanceof FeedFragment)) {
                        Bundle b = new Bundle();
                        b.putInt("type", 5);
                        FragmentNavigator.navigateTo(FragmentType.FEED_PAGE, 0, true, b);
                    } else {
                        // Reselecting this item while the same feed type is shown falls through
                        // with no navigation.
                        if (currentFragment.getArguments().getInt("type") != 5) {
                            Bundle b = new Bundle();
                            b.putInt("type", 5);
                            FragmentNavigator.navigateTo(FragmentType.FEED_PAGE, 0, true, b);
                        }
                    }
                } else if (menuItem.getItemId() == R.id.couponMayWin) {
                    if (!(currentFragment instanceof FeedFragment)) {
                        Bundle b = new Bundle();
                        b.putInt("type", 16);
                        FragmentNavigator.navigateTo(FragmentType.FEED_PAGE, 0, true, b);
                    } else {
                        if (currentFragment.getArguments().getInt("type") != 16) {
                            Bundle b = new Bundle();
                            b.putInt("type", 16);
                            FragmentNavigator.navigateTo(FragmentType.FEED_PAGE, 0, true, b);
                        }
                    }
                } else if (menuItem.getItemId() == R.id.myCoupons) {
                    if (!(currentFragment instanceof FeedFragment)) {
                        Bundle b = new Bundle();
                        b.putInt("type", 15);
                        FragmentNavigator.navigateTo(FragmentType.FEED_PAGE, 0, true, b);
                    } else {
                        if (currentFragment.getArguments().getInt("type") != 15) {
                            Bundle b = new Bundle();
                            b.putInt("type", 15);
                            FragmentNavigator.navigateTo(FragmentType.FEED_PAGE, 0, true, b);
                        }
                    }
                } else if (menuItem.getItemId() == R.id.bestTipsters) {
                    if (!(currentFragment instanceof BestTipstersFragment))
                        FragmentNavigator.navigateTo(FragmentType.BEST_TIPSTERS, 0, true, null);
                } else if (menuItem.getItemId() == R.id.bombCoupons) {
                    if (!(currentFragment instanceof FeedFragment)) {
                        Bundle b = new Bundle();
                        b.putInt("type", 10);
                        FragmentNavigator.navigateTo(FragmentType.FEED_PAGE, 0, true, b);
                    } else {
                        if (currentFragment.getArguments().getInt("type") != 10) {
                            Bundle b = new Bundle();
                            b.putInt("type", 10);
                            FragmentNavigator.navigateTo(FragmentType.FEED_PAGE, 0, true, b);
                        }
                    }
                } else if (menuItem.getItemId() == R.id.selectedBombCoupons) {
                    if (!(currentFragment instanceof FeedFragment)) {
                        Bundle b = new Bundle();
                        b.putInt("type", 18);
                        FragmentNavigator.navigateTo(FragmentType.FEED_PAGE, 0, true, b);
                    } else {
                        if (currentFragment.getArguments().getInt("type") != 18) {
                            Bundle b = new Bundle();
                            b.putInt("type", 18);
                            FragmentNavigator.navigateTo(FragmentType.FEED_PAGE, 0, true, b);
                        }
                    }
                } else if (menuItem.getItemId() == R.id.pointTables) {
                    if (!(currentFragment instanceof StandingsFragment))
                        FragmentNavigator.navigateTo(FragmentType.STANDINGS_CATEGORY_FRAGMENT, 0, true, null);
                } else if (menuItem.getItemId() == R.id.wall) {
                    if (!(currentFragment instanceof FeedFragment)) {
                        Bundle b = new Bundle();
                        b.putInt("type", 0);
                        FragmentNavigator.navigateTo(FragmentType.FEED_PAGE, 0, true, b);
                    } else {
                        if (currentFragment.getArguments().getInt("type") != 0) {
                            Bundle b = new Bundle();
                            b.putInt("type", 0);
                            FragmentNavigator.navigateTo(FragmentType.FEED_PAGE, 0, true, b);
                        }
                    }
                } else if (menuItem.getItemId() == R.id.notifications) {
                    // Hides the unread badge inside the drawer item's action view before the
                    // notification list opens; notificationListener makes it visible again when a
                    // later load finds unseen items.
                    RelativeLayout relativeLayout = ((RelativeLayout) navigationView.getMenu().findItem(R.id.notifications).getActionView());
                    TextView notiCountView = relativeLayout.findViewById(R.id.notificationCount);
                    notiCountView.setVisibility(View.GONE);
                    if (!(currentFragment instanceof NotificationFragment)) {
                        FragmentNavigator.navigateTo(FragmentType.NOTIFICATION_PAGE, 0, true, null);
                    }
                } else if (menuItem.getItemId() == R.id.freeBwCoin) {
                    // Delegates to openBwCoinScreen, which sets the same checked item again and
                    // skips navigation when the coin screen is already current.
                    openBwCoinScreen();

                } else if (menuItem.getItemId() == R.id.contact) {
                    if (!(currentFragment instanceof ContactFragment))
                        FragmentNavigator.navigateTo(FragmentType.CONTACT_US, 0, true, null);
                } else if (menuItem.getItemId() == R.id.bankoMatches) {
                    // The interstitial check comes before navigation and runs even when the Banko
                    // screen is already shown.
                    showInterstitialIfDue();
                    if (!(currentFragment instanceof BankoFragment))
                        FragmentNavigator.navigateTo(FragmentType.BANKO_MATCHES, 0, false, new Bundle());
                } else if (menuItem.getItemId() == R.id.highlightsOfDayMatches) {
                    if (!(currentFragment instanceof HighLightsOfDayMatchesFragment))
                        FragmentNavigator.navigateTo(FragmentType.HIGHLIGHTS_OF_DAY_MATCHES, 0, true, null);
                } else if (menuItem.getItemId() == R.id.mostPlayedOdds) {
                    // Opened with an empty Bundle rather than null, unlike most other non-feed
                    // items.
                    if (!(currentFragment instanceof MostPlayedOddsFragment)) {
                        Bundle b = new Bundle();
                        FragmentNavigator.navigateTo(FragmentType.MOST_PLAYED_ODDS, 0, true, b);
                    }
                } else if (menuItem.getItemId() == R.id.mostPlayedCoupons) {
                    if (!(currentFragment instanceof FeedFragment)) {
                        Bundle b = new Bundle();
                        b.putInt("type", 17);
                        FragmentNavigator.navigateTo(FragmentType.FEED_PAGE, 0, true, b);
                    } else {
                        if (currentFragment.getArguments().getInt("type") != 17) {
                            Bundle b = new Bundle();
                            b.putInt("type", 17);
                            FragmentNavigator.navigateTo(FragmentType.FEED_PAGE, 0, true, b);
                        }
                    }
                } else if (menuItem.getItemId() != R.id.removeAds && menuItem.getItemId() == R.id.settings) {

                    // The settings item opens a bottom sheet; the listener receives the id of the
                    // tapped sheet entry as which, and the entries are added below according to
                    // the account kind.
                    BottomSheet.Builder bottomSheet = new BottomSheet.Builder(getActivity(), R.style.BottomSheet_Dialog);
                    bottomSheet.listener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Password changes go to a separate activity; nothing here
                                    // waits for a result from it.
                                    if (which == R.id.updatePassword) {
                                        Intent intent = new Intent(getActivity(), UpdatePasswordActivity.class);
                                        startActivity(intent);
                                    } else if (which == R.id.logout) {
                                        // The click listener already runs on the UI thread, so
                                        // this block runs before requestLogout is queued. The
                                        // dialog cannot be cancelled by back or an outside touch,
                                        // so it stays until a logout listener dismisses it.
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                loadingDialog = new Dialog(GalvaNexHomeActivity.this, R.style.customDialogTheme);
                                                loadingDialog.setContentView(R.layout.loading_view);
                                                loadingDialog.setCancelable(false);
                                                loadingDialog.setCanceledOnTouchOutside(false);
                                                loadingDialog.show();
                                            }
                                        });
                                        requestLogout();
                                    } else if (which == R.id.logoutGuest) {
                                        // Guests confirm before logging out; the negative button
                                        // has no listener, so it only closes the confirmation.
                                        new androidx.appcompat.app.AlertDialog.Builder(getActivity())
                                                .setTitle(getString(R.string.LogOutGuestDialogTitle))
                                                .setMessage(getString(R.string.LogOutGuestDialogMessage))
                                                .setIcon(android.R.drawable.ic_dialog_alert)
                                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int whichButton) {
                                                        // The request is queued before the loading dialog is
                                                        // created; logoutListener dismisses loadingDialog
                                                        // only when it is non-null.
                                                        requestLogout();
                                                        loadingDialog = new Dialog(GalvaNexHomeActivity.this, R.style.customDialogTheme);
                                                        loadingDialog.setContentView(R.layout.loading_view);
                                                        loadingDialog.setCancelable(false);
                                                        loadingDialog.setCanceledOnTouchOutside(false);
                                                        loadingDialog.show();
                                                    }
                                                })
                                                .setNegativeButton(android.R.string.no, null).show();
                                    } else if (which == R.id.registerWithGuesAccountt) {
                                        // Opens the login screen with the action "rg_guest" so it
                                        // can tell this flow from a normal sign-in.
                                        Intent intent = new Intent(getActivity(), GalvaNexLoginActivity.class);
                                        intent.setAction("rg_guest");
                                        startActivity(intent);
                                    } else if (which == R.id.cancel) {
                                        // cancel() closes the bottom sheet without any other
                                        // action.
                                        dialog.cancel();
                                    } else if (which == R.id.galvanexRules) {
                                        showMessageDialog(getActivity(), getString(R.string.rules), getString(R.string.rulesTitle));
                                    } else if (which == R.id.showTutorial) {
                                        TutorialLauncher.show(GalvaNexHomeActivity.this);
                                    }
                                }
                            });
                    bottomSheet.darkTheme();
                    // Registered users get logout and password update, guests get logout and registration
                    if (getUserEmail() != null && !getUserEmail().equals("")) {
                        bottomSheet.sheet(R.id.logout, R.string.logout);
                        bottomSheet.sheet(R.id.updatePassword, R.string.update_password);
                    } else {
                        bottomSheet.sheet(R.id.logoutGuest, R.string.logout);
                        bottomSheet.sheet(R.id.registerWithGuesAccountt, R.string.registerWithGuest);
                    }
                    // The cancel entry is appended after the account-specific entries for both
                    // kinds of account.
                    bottomSheet.sheet(R.id.cancel, R.string.cancel);
                    bottomSheet.show();
                }
            }
        };

        // Closing the drawer triggers onDrawerClosed, which posts the pendingAction built above.
        drawerLayout.closeDrawers();
        return false;
    }

    /**
     * Sends token and user id with a null first argument; a parsed response goes to logoutListener
     * and any request error to LogoutErrorListener, and both dismiss the loading dialog.
     */
    public final void requestLogout() {
        BaseRequest request = new BaseRequest(null, getToken(), getUserId());
        addToRequestQueue(new GalvaNexRequest<>(ApiEndpoint.DOLOGOUT,
                request, BaseResponse.class, logoutListener, new LogoutErrorListener(getActivity())));
    }

    public final Response.Listener<BaseResponse> logoutListener = response -> {
        // The loading dialog is dismissed on any answer; only success logs out. A network or parse
        // error goes to the error listener, which dismisses it too.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (response != null && response.getSuccess()) {
            // Only a response whose success flag is true ends the session here; the same call is
            // made by loadUserInfo when the stored session is not valid.
            InterstitialAds.logout(this);
        }
    };

    /**
     * Unlike the drawer branches, this has no instanceof check and navigates every time; onCreate
     * uses it to open the first screen.
     */
    public final void openLiveMatches() {
        FragmentNavigator.navigateTo(FragmentType.LIVE_MATCHES_PAGE, 0, true, null);
    }

    public final BaseFragment getCurrentFragment() {
        return currentFragment;
    }

    /**
     * No error listener is passed, so a failed request leaves the coins unchanged and
     * GalvaNexApplication.initialized false, and the next onCreate sends it again.
     */
    public final void refreshUserCoinsOnServer() {

        BaseRequest baseRequest = new BaseRequest(null, getToken(), getUserId());

        addToRequestQueue(new GalvaNexRequest<>(ApiEndpoint.UPDATEUSERBWCOINSFORDAY,
                baseRequest, BaseResponse.class, coinUpdateListener, null));
    }

    /**
     * A null response or an empty coin amount is ignored; otherwise the session profile is
     * updated, the header redrawn, and initialized set so onCreate skips this request on later
     * launches.
     */
    public final Response.Listener<BaseResponse> coinUpdateListener = response -> {
        if (response != null && !TextUtils.isEmpty(response.getCoinAmount())) {
            GalvaNexApplication.session.profile.setCoins(response.getCoinAmount());
            refreshUserCoins();
            GalvaNexApplication.initialized = true;
        }
    };

    /**
     * An existing dialog is reused: if it is showing nothing happens, and if hidden it is shown
     * again with the texts and cancelable flag it was first built with, even when isForceUpdate
     * now differs.
     */
    public final void showUpdateDialog(final boolean isForceUpdate) {
        final String appPackageName = getPackageName();

        if (updateDialog != null && updateDialog.isShowing()) {
            return;
        } else if (updateDialog != null && !updateDialog.isShowing()) {
            updateDialog.show();
            return;
        }

        final String app_name = getString(R.string.app_name);
        // The message and both button texts switch between the forced and the optional wording on
        // the same flag.
        final String dialogMessage = getString(isForceUpdate ? R.string.force_app_to_update : R.string.app_to_update);
        final String ok_btn_text = getString(isForceUpdate ? R.string.force_app_to_update_ok_btn_text : R.string.app_to_update_ok_btn_text);
        final String no_btn_text = getString(isForceUpdate ? R.string.force_app_to_update_no_btn_text : R.string.app_to_update_no_btn_text);

        if (alertBuilder == null) {
            alertBuilder = new AlertDialog.Builder(this);
        }
        alertBuilder.setTitle(app_name);
        updateDialog = alertBuilder.setMessage(dialogMessage)
                .setPositiveButton(ok_btn_text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // The market: link is tried first so a store app handles it; if no
                            // activity can handle it, ActivityNotFoundException is caught and the
                            // store web page for the same package is opened.
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + appPackageName)));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                        // The dialog closes after the store is launched even for a forced update;
                        // a later showUpdateDialog call shows it again.
                        updateDialog.dismiss();
                    }
                }).setNegativeButton(no_btn_text,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // For a forced update the negative button closes this activity;
                                // otherwise it only dismisses the dialog.
                                if (isForceUpdate)
                                    finish();
                                else
                                    dialog.dismiss();
                            }
                        }).create();

        // A forced update cannot be cancelled by back or an outside touch.
        updateDialog.setCancelable(!isForceUpdate);

        updateDialog.show();
        // The key listener returns true for every key, so all key events are consumed here; back
        // closes the activity for a forced update and only dismisses the dialog otherwise.
        updateDialog.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (isForceUpdate)
                    finish();
                else
                    dialog.dismiss();
            }
            return true;
        });
    }

    /**
     * Only top-level items are changed; items inside submenus keep their own visibility.
     */
    public final void setMenuItemsVisible(final Menu menu, boolean visible) {
        for (int i = 0; i < menu.size(); i++)
            menu.getItem(i).setVisible(visible);
    }

    /**
     * Order matters: the toolbar becomes the support action bar before the toggle is built on it,
     * and the header views are looked up before loadNotifications, whose listener writes into the
     * navigation menu.
     */
    public final void initViews() {

        navigationView = findViewById(R.id.navigation_drawer);
        navigationView.setNavigationItemSelectedListener(this);
        drawerLayout = findViewById(R.id.drawer_layout);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {

            @Override
            public void onDrawerClosed(View drawerView) {
                // The action is posted rather than run directly and then cleared, so it runs once
                // after the drawer has fully closed.
                if (pendingAction != null) {
                    handler.post(pendingAction);
                    pendingAction = null;
                }
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // Hide the options menu while opening, show it again once the drawer is mostly closed
                if (slideOffset > drawerOffset && !menuHidden) {
                    menuHidden = true;
                    supportInvalidateOptionsMenu();
                } else if (drawerOffset > slideOffset && slideOffset < 0.5f && menuHidden) {
                    // Example: opening from 0.2 to 0.4 hides the menu; closing from 1.0, offsets
                    // 0.8 and 0.6 change nothing because they are not below 0.5, and 0.4 shows it
                    // again.
                    menuHidden = false;
                    supportInvalidateOptionsMenu();
                }
                // Stored after the comparison so the next call compares against this offset.
                drawerOffset = slideOffset;

            }
        };

        drawerLayout.addDrawerListener(drawerToggle);
        // Sets the color drawn behind the status bar area by the DrawerLayout.
        drawerLayout.setStatusBarBackgroundColor(getResources().getColor(R.color.greenColor));
        // Must exist before the first drawer close, since onDrawerClosed posts pendingAction to
        // it.
        handler = new Handler();

        // The profile layout, picture, name and coin views all live in the first header view of
        // the navigation drawer.
        View hView = navigationView.getHeaderView(0);
        profileLayout = hView.findViewById(R.id.profileLL);
        profileLayout.setOnClickListener(this);
        userPicView = hView.findViewById(R.id.userPicImg);
        userNameView = hView.findViewById(R.id.userNameTV);
        userCoinView = hView.findViewById(R.id.userCoinTV);

        // Brings the toggle indicator in line with the drawer's current open or closed state.
        drawerToggle.syncState();
        // Matches openLiveMatches, which onCreate calls as the first screen.
        navigationView.setCheckedItem(R.id.liveScores);

        // Each of these three item icons gets a SRC_ATOP color filter with the color from
        // R.color.transparentColor, drawn over the icon's opaque pixels.
        navigationView.getMenu().findItem(R.id.freeBwCoin).getIcon().setColorFilter(ContextCompat.getColor(GalvaNexHomeActivity.this, R.color.transparentColor), PorterDuff.Mode.SRC_ATOP);
        navigationView.getMenu().findItem(R.id.bankoMatches).getIcon().setColorFilter(ContextCompat.getColor(GalvaNexHomeActivity.this, R.color.transparentColor), PorterDuff.Mode.SRC_ATOP);
        navigationView.getMenu().findItem(R.id.couponMayWin).getIcon().setColorFilter(ContextCompat.getColor(GalvaNexHomeActivity.this, R.color.transparentColor), PorterDuff.Mode.SRC_ATOP);

        // Notifications are requested once the header and menu views exist, because
        // notificationListener updates the notifications item's badge.
        loadNotifications();
    }

    /**
     * With a valid session the header is filled from the profile, a null username leaving the name
     * text unchanged; otherwise InterstitialAds.logout ends the session.
     */
    public final void loadUserInfo() {

        if (GalvaNexApplication.session.isSessionValid()) {
            loadProfileImage();
            if (GalvaNexApplication.session.profile.getUsername() != null)
                userNameView.setText(GalvaNexApplication.session.profile.getUsername());

            refreshUserCoins();

        } else {
            InterstitialAds.logout(this);
        }
    }

    /**
     * Same result as refreshCouponCount but without null checks; it is called from
     * onCreateOptionsMenu right after the coupon views are assigned. The count is shown as a
     * decimal string, for example 3 selected odds show "3".
     */
    public final void updateCouponIcon() {
        if (GalvaNexApplication.selectedOdds.size() > 0) {

            couponIcon.setImageResource(R.drawable.kupon_aktif);
            couponIcon.setOnClickListener(this);

            couponCountView.setVisibility(View.VISIBLE);
            couponCountView.setText(GalvaNexApplication.selectedOdds.size() + "");

        } else {
            couponIcon.setImageResource(R.drawable.kupon_pasif);
            couponIcon.setOnClickListener(null);

            couponCountView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 12 comes from the coupon confirmation started in onClick and refreshes
        // counts and coins for any result code, reloading live matches and also refreshing their
        // adapter when the extra clear_selected_odds is true. Code 1342 refreshes coins only on
        // RESULT_OK. Code 1346 comes from the tutorial started in onCreate and opens the Banko
        // screen on RESULT_OK or RESULT_CANCELED.
        if (requestCode == 12) {
            refreshCouponCount();
            refreshUserCoins();
            if (currentFragment != null && (currentFragment instanceof LiveMatchesFragment)) {
                ((LiveMatchesFragment) currentFragment).reloadMatches();
                if (data != null && data.getBooleanExtra("clear_selected_odds", false)) {
                    ((LiveMatchesFragment) currentFragment).refreshAdapter();
                }
            }
        } else if (requestCode == 1342 && resultCode == RESULT_OK) {
            refreshUserCoins();
        } else if (requestCode == 1346 && (resultCode == RESULT_OK || resultCode == RESULT_CANCELED))
            openBankoMatches();
    }

    /**
     * Does not call super, so back never finishes the activity here; it re-registers with
     * FragmentNavigator if needed and passes the press to the current fragment only when that
     * fragment reports itself refreshable.
     */
    @Override
    public void onBackPressed() {
        if (FragmentNavigator.getHomeActivity() == null) {
            FragmentNavigator.setHomeActivity(this);
        }
        if (getCurrentFragment().isRefreshable()) {
            getCurrentFragment().onHomePressed();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == profileLayout) {
            // Deferred like drawer items, so the next screen starts after the drawer has closed; a
            // valid session opens the profile with the session user id and any other case opens
            // the login screen.
            pendingAction = new Runnable() {
                @Override
                public void run() {
                    if (GalvaNexApplication.session.isSessionValid()) {
                        Bundle b = new Bundle();
                        b.putString("userId", GalvaNexApplication.session.connection.getUserId());
                        Intent intent = new Intent(GalvaNexHomeActivity.this, ProfileActivity.class);
                        intent.putExtras(b);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(GalvaNexHomeActivity.this, GalvaNexLoginActivity.class);
                        startActivity(intent);
                    }
                }
            };

            drawerLayout.closeDrawers();
        } else if (v == couponIcon) {
            // App data is saved before the confirmation screen starts; request code 12 is matched
            // in onActivityResult to refresh counts and live matches afterwards.
            AppDataStore.saveAppData(this);
            getActivity().startActivityForResult(new Intent(this, ConfirmCouponActivity.class), 12);
            getActivity().overridePendingTransition(R.anim.grow_from_top_right, 0);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * The toggle must receive configuration changes so its indicator follows the new
     * configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (drawerToggle != null)
            drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The interstitial load starts before any view exists, so an ad can be ready by the time
        // the first due check runs.
        InterstitialAds.loadInterstitial(this);

        checkMaintenance();

        setContentView(R.layout.home_activity);

        // Registered before initViews and openLiveMatches, since navigation calls go through
        // FragmentNavigator.
        FragmentNavigator.setHomeActivity(this);

        initDisplayMetrics();

        initViews();

        // GalvaNexApplication.initialized is set only by coinUpdateListener, so the daily coin
        // request repeats on each create until one succeeds.
        if (!GalvaNexApplication.initialized)
            refreshUserCoinsOnServer();

        loadUserInfo();

        // Live matches open first every time; the Banko screen opened below then replaces them
        // when the intent asks for it.
        openLiveMatches();

        // When the intent carries key_banko_match, the Banko screen opens; coming from login shows
        // the rules dialog and opens the drawer after 2000 ms, any other source runs the
        // interstitial check instead.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("key_banko_match")) {
            openBankoMatches();

            if (getIntent().getExtras().getBoolean("from_login")) {
                showMessageDialog(getActivity(), getString(R.string.rules), getString(R.string.rulesTitle));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        drawerLayout.openDrawer(navigationView);

                    }
                }, 2000);
            } else
                showInterstitialIfDue();
        }

        if (getIntent() != null) {
            // The tutorial result returns with request code 1346, which onActivityResult turns
            // into opening the Banko screen.
            if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("showTutorial")) {

                TutorialLauncher.showForResult(this, 1346);

            }
        }

        // Keeps the soft keyboard hidden when this window gains focus.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Registration here is paired with the unregister call in onDestroy; onEvent receives the
        // posted Bundles.
        EventBus.getDefault().register(this);

        checkAppVersion();

        // Topics are subscribed again when no language has been stored or the stored one differs
        // from the current code, compared ignoring case; the stored value is written only after
        // the server language update responds.
        if (TextUtils.isEmpty(FcmTokenManager.getStoredLanguage(this)) || !FcmTokenManager.getLanguageCode().equalsIgnoreCase(FcmTokenManager.getStoredLanguage(this))) {
            subscribeToNotifications();
        }
    }

    public final void checkAppVersion() {

        // Starts from the stored Defaults.versionCode and is replaced by the installed package's
        // versionCode; storing it back lets versionListener compare the server version with it.
        Integer appVerCode = Defaults.versionCode;

        try {
            PackageInfo pInfo = GalvaNexHomeActivity.this.getPackageManager().getPackageInfo(GalvaNexHomeActivity.this.getPackageName(), 0);
            appVerCode = pInfo.versionCode;
            Defaults.versionCode = appVerCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The version check carries the platform name, the local version code as a string and the
        // user id; errors go to VersionErrorListener.
        VersionCheckRequest request = new VersionCheckRequest("Android", appVerCode.toString(), this.getUserId());
        addToRequestQueue(new GalvaNexRequest<>(ApiEndpoint.CHECKVERSION,
                request, CheckVersionResponse.class, versionListener, new VersionErrorListener(this)));
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.galvanex_home, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        if (searchItem != null && searchItem.isVisible())
            searchItem.setVisible(true);
        // The menu is created again after each supportInvalidateOptionsMenu call, so the coupon
        // views are looked up and reassigned every time and refreshCouponCount always works on the
        // current ones.
        addCouponItem = menu.findItem(R.id.addCoupon);
        View couponMenuItemView = MenuItemCompat.getActionView(addCouponItem);

        couponIcon = couponMenuItemView.findViewById(R.id.addCouponImg);
        couponCountView = couponMenuItemView.findViewById(R.id.couponMatchCountTV);
        couponIcon.setOnClickListener(this);
        updateCouponIcon();
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(Bundle bundle) {
        // Only Bundles carrying "arg_result" are handled; "need_bw_coin" opens the coin screen and
        // "vote_for_bw" records the prompt date before asking for a rating.
        if (bundle != null && bundle.containsKey("arg_result")) {
            if (bundle.getString("arg_result").equals("need_bw_coin")) {
                openBwCoinScreen();
            } else if (bundle.getString("arg_result").equals("vote_for_bw")) {
                ConfirmCouponActivity.setVotePromptDate(this);
                AlertDialogHelper.showDialog(getActivity(), getString(R.string.voteBw), getString(R.string.voteBwTitle),
                        R.string.vote, (dialog, which) -> {
                            // Choosing to vote starts the rate-app intent and closes this
                            // activity; the other button only dismisses the dialog.
                            startActivity(ShareHelper.Companion.createRateAppIntent(this));
                            finish();
                        }, (dialog, which) -> {
                            dialog.dismiss();
                        }, R.drawable.ic_launcher);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The toggle gets the first chance so the home button opens or closes the drawer before
        // other items are checked.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        if (item.getItemId() == R.id.action_search) {
            startActivity(new Intent(this, SearchResultsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // App data is saved each time the activity pauses.
        AppDataStore.saveAppData(this);
    }

    @Override
    public void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (drawerToggle != null) {
            // Synced again after state restore, when the drawer's restored open state is known.
            drawerToggle.syncState();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        // All top-level items are hidden while the drawer is opening; the toggle's navigation icon
        // is not a menu item and stays visible.
        setMenuItemsVisible(menu, !menuHidden);
        return super.onPrepareOptionsMenu(menu);
    }

    public final Response.Listener<CheckVersionResponse> versionListener = response -> {
        if (response != null && response.getAppInfo() != null) {
            // Mode "3" is stored as mode "2" with the override flag set
            if ("3".equalsIgnoreCase(response.getAppInfo().getMode())) {
                GalvaNexApplication.session.setModeOverride(true);
                GalvaNexApplication.session.setMode("2");
            } else {
                GalvaNexApplication.session.setMode(response.getAppInfo().getMode());
            }

            // The server sends delay and interval in seconds; each is stored in milliseconds, so
            // "5" becomes 5000.
            GalvaNexApplication.session.setDelay(Integer.parseInt(response.getAppInfo().getDelay()) * 1000);
            GalvaNexApplication.session.setInterval(Integer.parseInt(response.getAppInfo().getInterval()) * 1000);

            // The version string is checked for digits before parsing; only a newer version with
            // forceUpdate "1" shows the forced dialog, and a newer optional version shows nothing
            // here.
            if (TextUtils.isDigitsOnly(response.getAppInfo().getVersionCode()) && Integer.parseInt(response.getAppInfo().getVersionCode()) > Defaults.versionCode) {
                if (response.getAppInfo().getForceUpdate().equals("1")) {
                    showUpdateDialog(true);
                }
            }
        }
    };

    @Override
    public void onRestart() {
        super.onRestart();
        // A created or edited account shows its name at once.
        userNameView.setText(GalvaNexApplication.session.profile.getUsername());
        refreshUserCoins();
        loadProfileImage();
        refreshCouponCount();
        // When skipLiveRefresh was set, this restart skips the reload, and the flag is cleared
        // afterwards in both cases.
        if (!skipLiveRefresh)
            if (currentFragment != null && (currentFragment instanceof LiveMatchesFragment)) {
                ((LiveMatchesFragment) currentFragment).reloadMatches();
            }
        skipLiveRefresh = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Register the push token on the server if needed
        if (!FcmTokenManager.isRegIdStoredOnServer(this))
            FcmTokenManager.registerTokenOnServer(this, getUserId());
    }

    @Override
    public void setTitle(final CharSequence title) {
        // Titles go straight to the support action bar backed by the toolbar.
        getSupportActionBar().setTitle(title);
    }

    public final Response.Listener<NotificationResponse> notificationListener = new Response.Listener<NotificationResponse>() {
        @Override
        public void onResponse(final NotificationResponse response) {
            if (response != null && response.getNotifications() != null && response.getNotifications().size() > 0) {
                String oldNotifications = GcmPreferences.getNotification(GalvaNexHomeActivity.this);
                int countNotification = response.getNotifications().size();
                // Stored seen IDs are a comma-terminated list. Each ID is matched with a comma on
                // both sides, so "12" does not match inside "112,". The badge shows only the count
                // of unseen notifications.
                if (oldNotifications != null && !oldNotifications.equals("")) {
                    for (Notification notification : response.getNotifications()) {
                        if (("," + oldNotifications).contains(("," + notification.getObjectId() + ","))) {
                            countNotification--;
                        }
                    }
                }

                // Example: stored IDs "12,45," and notifications 12, 45 and 7 give ",12,45,",
                // which contains ",12," and ",45,", so the count falls from 3 to 1. A count of
                // zero leaves the badge as it was instead of hiding it.
                if (countNotification > 0) {
                    View actionView = navigationView.getMenu().findItem(R.id.notifications).getActionView();

                    TextView notiCountView = actionView.findViewById(R.id.notificationCount);
                    notiCountView.setVisibility(View.VISIBLE);
                    notiCountView.setText(Integer.toString(countNotification));
                }
            }
        }
    };

    public final void loadNotifications() {
        // Request errors go to NoOpErrorListener and are ignored, leaving the badge unchanged.
        GetNotificationRequest request = new GetNotificationRequest(getUserId());
        addToRequestQueue(new GalvaNexRequest<>(ApiEndpoint.GETNOTIFICATION, request, NotificationResponse.class, notificationListener, new NoOpErrorListener(getActivity())));
    }

    public void setBackNavigationEnabled(boolean isEnabled) {
        // Enabling locks the drawer closed, swaps the drawer indicator for the up arrow and routes
        // toolbar navigation clicks to onBackPressed; disabling restores the drawer indicator and
        // removes that click listener.
        if (isEnabled) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            drawerToggle.setDrawerIndicatorEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            drawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        } else {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            drawerToggle.setDrawerIndicatorEnabled(true);
            drawerToggle.setToolbarNavigationClickListener(null);
        }
        // Synced after the change so the toolbar icon matches the new indicator state.
        drawerToggle.syncState();
    }


    public void updateUserLanguage() {
        // The request carries only the language code and user id; when a response arrives the code
        // is stored, which stops onCreate from subscribing to topics again.
        final BaseRequest request = new BaseRequest(FcmTokenManager.getLanguageCode(), null, this.getUserId());
        final Response.Listener<BaseResponse> updateListener = response -> FcmTokenManager.storeLanguage(this, FcmTokenManager.getLanguageCode());

        try {
            // Exceptions thrown while queueing are ignored and there is no error listener, so a
            // failure leaves the stored language unchanged and onCreate retries later.
            addToRequestQueue(new GalvaNexRequest<>(ApiEndpoint.UPDATE_USER_LANGUAGE, request, BaseResponse.class, updateListener, null));
        } catch (Exception ignore) {
        }
    }

    public void subscribeToNotifications() {

        // The other topic is left only after the new subscription succeeds, so a failed subscribe
        // keeps the old topic and stored language, and the next onCreate tries again.
        FirebaseMessaging.getInstance().subscribeToTopic(FcmTokenManager.getTopicPrefix())
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic(FcmTokenManager.getOtherTopicPrefix());
                        updateUserLanguage();
                    }
                });
    }

    public void setCurrentFragment(BaseFragment fragment) {
        // Fragments report themselves here; the navigation branches compare against this value.
        currentFragment = fragment;
    }

    public void refreshCouponCount() {
        // Does nothing until onCreateOptionsMenu has assigned the coupon views; the active icon is
        // clickable only while at least one odd is selected.
        if (couponIcon != null && couponCountView != null) {
            int size = GalvaNexApplication.selectedOdds.size();
            if (size < 1) {
                couponIcon.setImageResource(R.drawable.kupon_pasif);
                couponIcon.setOnClickListener(null);
                couponCountView.setVisibility(View.GONE);
            } else {
                couponIcon.setImageResource(R.drawable.kupon_aktif);
                couponIcon.setOnClickListener(this);
                couponCountView.setVisibility(View.VISIBLE);
                couponCountView.setText(size + "");
            }
        }
    }

    /**
     * Inner class so it can reach loadingDialog; after the base error handling it shows a parse
     * error dialog and dismisses the loading dialog, so a failed logout does not leave the screen
     * blocked.
     */
    public class LogoutErrorListener extends ErrorHandler {

        public LogoutErrorListener(Context context) {
            super(context);
        }

        @Override
        public void handleError(VolleyError error, int statusCode, BaseResponse response) {
            super.handleError(error, statusCode, response);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            DialogUtils.showParseError(GalvaNexHomeActivity.this);
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }

    }

    /**
     * Adds nothing to ErrorHandler; version check errors get only the base handling and leave the
     * session mode, delay and interval as they were.
     */
    public class VersionErrorListener extends ErrorHandler {

        public VersionErrorListener(Context context) {
            super(context);
        }

        @Override
        public void handleError(VolleyError error, int statusCode, BaseResponse response) {
            super.handleError(error, statusCode, response);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
        }

    }

    /**
     * Ignores both its activity argument and every error it receives.
     */
    public class NoOpErrorListener implements Response.ErrorListener {

        public NoOpErrorListener(AppCompatActivity activity) {
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // do nothing
        }

    }

    public final void initDisplayMetrics() {
        // Fills the shared GalvaNexApplication.displayMetrics from the default display; onCreate
        // calls this before initViews.
        GalvaNexApplication.displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(GalvaNexApplication.displayMetrics);
        // The display density is mapped to its density bucket in dpi.
        GalvaNexApplication.densityDpi = DensityHelper.getDensityValue(GalvaNexApplication.displayMetrics.density);
    }

}
