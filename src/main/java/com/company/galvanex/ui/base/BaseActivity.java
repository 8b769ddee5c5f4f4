/*
 * Base class for plain activities with the same request-queue, user-accessor, keyboard and dialog
 * helpers as the app-bar base, minus the token, email, profile and maintenance features. Each
 * instance also registers a listener with ConsentManager in onCreate and removes that same
 * listener in onDestroy, together with cancelling requests tagged with getLogTag().
 */
package com.company.galvanex.ui.base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.company.galvanex.GalvaNexApplication;

import app.galvanex.core.ads.ConsentManager;

/**
 * The base class for activities.
 *
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Filled lazily by getRequestQueue; onDestroy only cancels when it is non-null.
     */
    public RequestQueue requestQueue;
    public Dialog progressDialog;
    /**
     * Keeps the registered listener so onDestroy can unregister that exact instance.
     */
    public ConsentManager.Listener consentListener;

    public final GalvaNexApplication getApp() {
        // The cast requires the application object to be a GalvaNexApplication.
        return (GalvaNexApplication) super.getApplicationContext();
    }

    public String getUserId(){
        String userid = "";
        if(GalvaNexApplication.session != null && GalvaNexApplication.session.connection != null && GalvaNexApplication.session.connection.getUserId() != null){
            userid = GalvaNexApplication.session.connection.getUserId();
        }
        return userid;
    }
    
    public String getUsername(){
        String username = "";
        // There is no null check on getUsername() here, so a profile without a username yields
        // null rather than "".
        if(GalvaNexApplication.session != null && GalvaNexApplication.session.profile != null){
            username = GalvaNexApplication.session.profile.getUsername();
        }
        return username;
    }

    public final RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // Taken once from the application's API client and cached in the field.
            requestQueue = getApp().getApiClient().getRequestQueue();
        }
        return requestQueue;
    }

    public Activity getActivity() {
        return this;
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Adds a request to the dispatch queue.
     * @param request The request to service
     * @return The passed-in request
     */
    public Request<?> addToRequestQueue(Request<?> request) {
        // Tagged with getLogTag() so onDestroy can cancel this activity's pending requests.
        request.setTag(getLogTag());

        return getRequestQueue().add(request);
    }

    /**
     * Returns the log tag used by this activity.
     * @return log tag
     */
    public abstract String getLogTag();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v(getLogTag(), "Activity created.");

        // A new listener is registered on every creation and unregistered in onDestroy; both
        // callbacks are empty.
        ConsentManager.getInstance().register(consentListener = new ConsentManager.Listener() {
            @Override
            public void onConsentUpdated() {
            }

            @Override
            public void onConsentFailed() {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            // Cancels only requests carrying this activity's tag; other users of the shared queue
            // are untouched.
            requestQueue.cancelAll(getLogTag());
        }
        // Removes the listener registered in onCreate, so the singleton does not keep a reference
        // to this destroyed activity.
        ConsentManager.getInstance().unregister(consentListener);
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

    @Override
    public void onStop() {
        super.onStop();
    }

    public void dismissDialog() {
        try {
            // Re-checked inside the runnable because state can change before it runs; the field is
            // cleared whether or not the dialog was showing.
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

}
