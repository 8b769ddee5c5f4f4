/*
 * Base class for screens hosted in the home activity. onCreateView inflates getLayoutId() and then
 * calls initViews(). navigationMode decides in onCreate whether the host's drawer is locked, and
 * in onOptionsItemSelected whether the home button reaches onHomePressed(). Requests are tagged
 * with getRequestTag() and cancelled in onDestroy. The loading dialog is shown and dismissed
 * through FragmentNavigator's home activity, and banner ads are placed on resume for classes that
 * BannerAds allows. Static accessors read user data from the shared session.
 */
package com.company.galvanex.ui.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.company.galvanex.GalvaNexApplication;
import com.company.galvanex.GalvaNexHomeActivity;
import com.company.galvanex.ProfileActivity;
import com.company.galvanex.R;
import com.safedk.android.utils.Logger;

import app.ads.BannerAds;
import app.dialog.DialogUtils;
import app.navigation.FragmentNavigator;
import app.navigation.FragmentType;

public abstract class BaseFragment extends Fragment {
    /**
     * Stays null while the fragment has no activity, because getApp() then yields null.
     */
    public RequestQueue requestQueue;
    public Dialog progressDialog;
    public View rootView;
    /**
     * Read in onCreate to lock or unlock the drawer, so it must be set before onCreate to take
     * effect there. Modes 1 and 3 also route the home button.
     */
    public int navigationMode = 0;
    public boolean inBackStack;
    public boolean showAds = true;
    public boolean firstLoad;

    public GalvaNexApplication getApp() {
        // Yields null when the fragment is detached, so callers check the result before use.
        if (getActivity() != null && getActivity().getApplicationContext() != null) {
            return (GalvaNexApplication) getActivity().getApplicationContext();
        }
        return null;
    }

    public String getToken() {
        String token = "";
        if (GalvaNexApplication.session != null && GalvaNexApplication.session.sessionToken != null) {
            token = GalvaNexApplication.session.sessionToken;
        }
        return token;
    }

    /**
     * Static, so it reads the global session without needing a fragment instance.
     */
    public static String getUserId() {
        String userId = "";
        if (GalvaNexApplication.session != null && GalvaNexApplication.session.connection != null && GalvaNexApplication.session.connection.getUserId() != null) {
            userId = GalvaNexApplication.session.connection.getUserId();
        }
        return userId;
    }

    public static String getUsername(){
        String username = "";
        // getUsername() is not null-checked, so the result can be null when the profile has no
        // username.
        if(GalvaNexApplication.session != null && GalvaNexApplication.session.profile != null){
            username = GalvaNexApplication.session.profile.getUsername();
        }
        return username;
    }

    /**
     * Returns the profile's country id, or an empty string when absent.
     */
    public static String getUserCountryId(){
        String countryId = "";
        if(GalvaNexApplication.session != null && GalvaNexApplication.session.profile != null && GalvaNexApplication.session.profile.getCountryId() != null){
            countryId = GalvaNexApplication.session.profile.getCountryId();
        }
        return countryId;
    }

    public final RequestQueue getRequestQueue() {
        // While detached, nothing is cached and the next call retries.
        if (requestQueue == null && getApp() != null) {
            requestQueue = getApp().getApiClient().getRequestQueue();
        }
        return requestQueue;
    }

    /**
     * Adds a request to the dispatch queue.
     * @param request The request to service
     * @return The passed-in request
     */
    public Request<?> addToRequestQueue(Request<?> request) {
        // The tag is set before the queue check. Without a queue, the request is not sent and null
        // is returned.
        request.setTag(getRequestTag());
        if (getRequestQueue() != null) {
            return getRequestQueue().add(request);
        }
        return null;
    }

    public void hideKeyboard() {
        // Requires an attached activity, because getActivity() is dereferenced directly.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void hideEditTextKeyboard(EditText editText) {
        InputMethodManager keyboard = (InputMethodManager)
                getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 requests hiding with no special conditions, keyed to the given field's window.
        keyboard.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    abstract public void initViews();
    abstract public int getLayoutId();
    /**
     * Empty by default; subclasses may override it to react to the type they are given.
     */
    public void setFragmentType(FragmentType fragmentType) {

    }

    /**
     * Set by FragmentNavigator: true when the fragment is newly navigated to, false when it is
     * shown again from the back stack.
     */
    public void setFirstLoad(boolean firstLoad) {
        this.firstLoad = firstLoad;
    }
    abstract public String getRequestTag();
    abstract public String getScreenName();
    abstract public boolean isRefreshable();

    public void setNavigationMode(int navigationMode) {
        this.navigationMode = navigationMode;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void showAdBanner() {
        // Requires the host layout to contain adViewRoot. The screen name is passed so the banner
        // is placed for this screen.
        LinearLayout adLayout = getActivity().findViewById(R.id.adViewRoot);
        BannerAds.showAdInGroup(adLayout, getActivity(), getScreenName(), 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Assumes the host is a GalvaNexHomeActivity. Any other host, or a missing action bar,
        // ends up in the catch and is only printed.
        try {
            // The null check guards only the app bar calls. The switch below still casts and calls
            // into the activity, so a null activity throws there and lands in the catch.
            if (getActivity() != null) {
                ((GalvaNexHomeActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.actionbar_bg));
                ((GalvaNexHomeActivity) getActivity()).getSupportActionBar().show();
            }
            // Modes 0 and 2 unlock the drawer. Modes 1 and 3, and any unknown value, lock it.
            switch (navigationMode) {
                case 0:
                    ((GalvaNexHomeActivity) getActivity()).setDrawerEnabled(true);
                    break;
                case 1:
                    ((GalvaNexHomeActivity) getActivity()).setDrawerEnabled(false);
                    break;
                case 2:
                    ((GalvaNexHomeActivity) getActivity()).setDrawerEnabled(true);
                    break;
                case 3:
                    ((GalvaNexHomeActivity) getActivity()).setDrawerEnabled(false);
                    break;
                default:
                    ((GalvaNexHomeActivity) getActivity()).setDrawerEnabled(false);
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a layout id of 0, rootView keeps its previous value, null on the first call, and
        // initViews() still runs, so it must tolerate that.
        if (getLayoutId() != 0) {
            rootView = inflater.inflate(getLayoutId(), container, false);

        }

        initViews();
        return rootView;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels only requests tagged with this fragment's request tag.
        if (requestQueue != null) {
            requestQueue.cancelAll(getRequestTag());
        }
        try {
            // dismissDialog already swallows its own exceptions, so this catch is a second guard.
            dismissDialog();
        } catch (Exception ex) {
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Only modes 1 and 3 forward the home button. The result of onHomePressed() is
            // ignored, and false is always returned, so the item is reported as not consumed.
            switch (navigationMode) {
                case 1:
                    onHomePressed();
                    break;
                case 3:
                    onHomePressed();
                    break;
            }
        }
        return false;
    }

    abstract public boolean onHomePressed();

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard and any loading dialog whenever the fragment leaves the foreground.
        hideKeyboard();
        try {
            dismissDialog();
        } catch (Exception ex) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keyed by the runtime subclass's simple name, so each concrete screen is allowed
        // separately.
        if (BannerAds.isAdAllowedOn(getClass().getSimpleName())) {
            showAdBanner();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }
    public boolean isActive() {
        // True only while attached, not being removed and not detached.
        return isAdded() && !isRemoving() && !isDetached();
    }

    public boolean isInBackStack() {
        return inBackStack;
    }

    public boolean isShowAds() {
        return showAds;
    }

    public void setInBackStack(boolean inBackStack) {
        this.inBackStack = inBackStack;
    }

    public void setShowAds(boolean showAds) {
        this.showAds = showAds;
    }

    public void showDialog() {
        try {
            // The dialog is built and shown on the home activity, not necessarily this fragment's
            // host. The finishing check is repeated inside the runnable because the activity can
            // start finishing before it runs.
            if (isActive() && FragmentNavigator.getHomeActivity() != null && !FragmentNavigator.getHomeActivity().isFinishing()) {
                FragmentNavigator.getHomeActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!FragmentNavigator.getHomeActivity().isFinishing()) {
                            progressDialog = DialogUtils.getLoadingDialog(FragmentNavigator.getHomeActivity());
                            if (progressDialog != null) {
                                progressDialog.show();
                            }
                        }
                    }
                });
            }
        }catch (Exception ignored){

        }
    }

    public void dismissDialog() {
        try {
            // Clears the field on the UI thread after dismissing; a runnable that finds it
            // already cleared by an earlier one does nothing, so overlapping calls are harmless.
            if (null != progressDialog && FragmentNavigator.getHomeActivity() != null
                    && !FragmentNavigator.getHomeActivity().isFinishing()) {
                FragmentNavigator.getHomeActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null && !FragmentNavigator.getHomeActivity().isFinishing() && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        progressDialog = null;
                    }
                });
            } else if (null != progressDialog && getActivity() != null) {
                // No home activity (a match detail opened from a notification): the dialog is on
                // this fragment's own host.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        progressDialog = null;
                    }
                });
            }
        } catch (Exception ignored) {
        }
    }

    public void openProfile(String userId){
        if(userId != null){
            Bundle data = new Bundle();
            // Stored with putString and without an isOwnSelf flag, unlike the activity version,
            // which also marks and passes the user's own profile.
            data.putString("userId", userId);
            Intent intent = new Intent(getActivity(), ProfileActivity.class);
            intent.putExtras(data);
            startActivityWithLog(this, intent);
        }
    }

    /**
     * Logs the call and starts the activity unless the intent is null.
     */
    public static void startActivityWithLog(Fragment fragment, Intent intent) {
        // The log line is written before the null check, so a null intent is logged but not
        // started.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        fragment.startActivity(intent);
    }
}
