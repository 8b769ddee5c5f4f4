/*
 * Base class for app-bar activities. It offers session-derived user accessors, a Volley request
 * queue taken lazily from the application's API client, navigation to the profile screen,
 * progress-dialog cleanup and a Remote Config maintenance check. Every request queued through
 * addToRequestQueue is tagged with getLogTag(), and onDestroy uses the same tag to cancel whatever
 * is still pending. Subclasses must supply getLogTag(), which is called during onCreate, onDestroy
 * and each enqueue.
 */
package com.company.galvanex.ui.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.company.galvanex.GalvaNexApplication;
import com.company.galvanex.ProfileActivity;
import com.company.galvanex.R;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.safedk.android.utils.Logger;

import app.ads.AlertDialogHelper;
import app.ads.AppDataStore;

/**
 * The base class for an action bar activity.
 *
 */
public abstract class BaseActionBarActivity extends AppCompatActivity {
    /**
     * Cached queue, filled on the first getRequestQueue call; it stays null until then, which
     * startRequestQueue checks for.
     */
    public RequestQueue requestQueue;

    /**
     * Loading dialog that dismissDialog hides and then clears on the UI thread.
     */
    public Dialog progressDialog;

    /**
     * Written by the checkMaintenance callback with the fetched flag; it stays false until a fetch
     * succeeds.
     */
    public boolean maintenanceActive;

    public final GalvaNexApplication getApp() {
        // The cast requires the application object to be a GalvaNexApplication, otherwise it
        // throws ClassCastException.
        return (GalvaNexApplication) super.getApplicationContext();
    }

    public String getToken(){
        // Yields "" rather than null when there is no session or token.
        String token = "";
        if(GalvaNexApplication.session != null && GalvaNexApplication.session.sessionToken != null){
            token = GalvaNexApplication.session.sessionToken;
        }
        return token;
    }

    public String getUserId(){
        String userid = "";
        if(GalvaNexApplication.session != null && GalvaNexApplication.session.connection != null && GalvaNexApplication.session.connection.getUserId() != null){
            userid = GalvaNexApplication.session.connection.getUserId();
        }
        return userid;
    }

    public String getUserEmail(){
        // Unlike the other accessors, this one yields null, not "", when no email is available.
        String email = null;
        if(GalvaNexApplication.session != null && GalvaNexApplication.session.profile != null && GalvaNexApplication.session.profile.getEmail() != null){
            email = GalvaNexApplication.session.profile.getEmail();
        }
        return email;
    }

    public String getUsername(){
        String username = "";
        if(GalvaNexApplication.session != null && GalvaNexApplication.session.profile != null && GalvaNexApplication.session.profile.getUsername() != null){
            username = GalvaNexApplication.session.profile.getUsername();
        }
        return username;
    }

    public final RequestQueue getRequestQueue() {
        // Taken once from the shared API client and reused for the rest of this activity's life.
        if (requestQueue == null) {
            requestQueue = getApp().getApiClient().getRequestQueue();
        }
        return requestQueue;
    }

    public AppCompatActivity getActivity() {
        return this;
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(
                Activity.INPUT_METHOD_SERVICE);

        View view = getActivity().getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void openProfile(String userId){
        // A null id does nothing. With a valid session and an id equal to the connection's user
        // id, the own-profile view opens and the session profile is attached.
        if(userId != null){
            // A missing or invalid session always opens the foreign-profile view, even for the
            // user's own id.
            if(GalvaNexApplication.session != null && GalvaNexApplication.session.isSessionValid()){
                //Own Profile
                if(userId.equals(GalvaNexApplication.session.connection.getUserId())){
                    Bundle data = new Bundle();
                    data.putBoolean("isOwnSelf", true);
                    data.putSerializable("userId", userId);
                    data.putParcelable("user", GalvaNexApplication.session.profile);
                    Intent intent = new Intent(this, ProfileActivity.class);
                    intent.putExtras(data);
                    startActivityWithLog(this, intent);
                }else{
                    //Foreign Profile
                    Bundle data = new Bundle();
                    data.putBoolean("isOwnSelf", false);
                    data.putSerializable("userId", userId);
                    Intent intent = new Intent(this, ProfileActivity.class);
                    intent.putExtras(data);
                    startActivityWithLog(this, intent);
                }
            }else{
                //Foreign Profile
                Bundle data = new Bundle();
                data.putBoolean("isOwnSelf", false);
                data.putSerializable("userId", userId);
                Intent intent = new Intent(this, ProfileActivity.class);
                intent.putExtras(data);
                startActivityWithLog(this, intent);
            }
        }
    }

    /**
     * Adds a {@link Request} to the dispatch queue.
     * @param request The request to service
     * @return The passed-in request
     */
    public Request<?> addToRequestQueue(Request<?> request) {
        // Tagging with getLogTag() lets onDestroy cancel every request this activity queued.
        request.setTag(getLogTag());

        return getRequestQueue().add(request);
    }

    /**
     * Starts volley's request queue.
     */
    public final void startRequestQueue() {
        // Does not create the queue itself: getRequestQueue or addToRequestQueue must have run
        // first.
        if (requestQueue == null) {
            throw new IllegalStateException("RequestQueue not initialized");
        }
        else {
            requestQueue.start();
        }
    }

    /**
     * Returns the log tag used by this activity.
     * @return log tag
     */
    public abstract String getLogTag();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLogTag() runs here, so subclass implementations must not rely on state set later in
        // their own onCreate.
        Log.v(getLogTag(), "Activity created.");

        AppDataStore.loadAppData(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null field means addToRequestQueue never ran, so nothing tagged by this activity is
        // pending.
        if (requestQueue != null) {
            requestQueue.cancelAll(getLogTag());
        }
        Log.v(getLogTag(), "Activity destroyed.");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void dismissDialog() {
        try {
            // The outer check avoids posting needlessly. The runnable re-checks because the dialog
            // or activity state can change before it runs, and it clears the field even when the
            // dialog was not showing.
            if (null != progressDialog && !isFinishing()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null && !isFinishing() && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        progressDialog = null;
                    }
                });
            }

        } catch (Exception ignored) {
        }
    }

    public void checkMaintenance(){
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // An interval of 0 seconds lets every call fetch from the server instead of reusing a
        // cached result.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(0L)
                .build();
        remoteConfig.setConfigSettingsAsync(configSettings);
        // The XML defaults apply to keys the fetch does not supply.
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        remoteConfig.fetchAndActivate()
                .addOnCompleteListener(this, task -> {
                    // A failed fetch leaves maintenanceActive unchanged and shows nothing.
                    if (task.isSuccessful()) {
                        // The assignment stores the fetched flag, true or false, in
                        // maintenanceActive, and the message is shown only when it is true.
                        if(maintenanceActive = remoteConfig.getBoolean("MaintanceSituation")) {
                            AlertDialogHelper.showMessage(this,getString(R.string.bw_maintenance));
                        }
                    }
                });
    }

    /**
     * Logs the call and starts the activity unless the intent is null.
     */
    public static void startActivityWithLog(Activity activity, Intent intent) {
        // The log line is written before the null check, so a null intent is logged but nothing
        // starts.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
