/*
 * Turns failed Volley requests into a message for the user. onErrorResponse takes the network
 * response if there is one, logs its status range through logStatusCode, parses its body as a
 * BaseResponse, and passes the error, the status code (0 when there was no response) and the
 * parsed body to handleError. handleError deals with status 419 first: it logs the user out
 * through InterstitialAds when there is no connection. In all other cases it maps the error type
 * or status to the serverError, connectionError or timeoutError string and shows it with
 * DialogUtils.showError.
 */
package app.galvanex.network;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.company.galvanex.R;

import app.ads.ConnectivityUtil;
import app.ads.InterstitialAds;
import app.api.response.BaseResponse;
import app.dialog.DialogUtils;

import com.google.gson.Gson;

/**
 * ERROR HANDLER FOR APP
 *
 */

public class ErrorHandler implements Response.ErrorListener {

    public static final String TAG = "GalvaNex" + ErrorHandler.class.getSimpleName();

    public final Context context;

    public ErrorHandler(Context context) {
        this.context = context;
    }


    /**
     * Sorts the status into ranges bounded by HttpStatus codes: below OK is informational, then
     * success up to MULTIPLE_CHOICES, redirection up to BAD_REQUEST, client error up to
     * INTERNAL_SERVER_ERROR, and server error at or above it.
     */
    public final void logStatusCode(final NetworkResponse response) {
        if (response.statusCode < HttpStatus.OK.getCode()) {
            Log.w(TAG, "Server has returned Informational status code:  " + response.statusCode);
        } else if (response.statusCode >= HttpStatus.OK.getCode() && response.statusCode < HttpStatus.MULTIPLE_CHOICES.getCode()) {
            Log.d(TAG, "Server Request Success:  " + response.statusCode);
        } else if (response.statusCode >= HttpStatus.MULTIPLE_CHOICES.getCode() && response.statusCode < HttpStatus.BAD_REQUEST.getCode()) {
            Log.w(TAG, "Server has returned Redirection Action, Client must take additional steps?: " + response.statusCode);
        } else if (response.statusCode >= HttpStatus.BAD_REQUEST.getCode() && response.statusCode < HttpStatus.INTERNAL_SERVER_ERROR.getCode()) {
            // while requests from client fail. (bad request, unauthorized, Forbidden,resource not found)
            Log.e(TAG, "Server thinks the client has error, check your requests: " + response.statusCode);
        } else if (response.statusCode >= HttpStatus.INTERNAL_SERVER_ERROR.getCode()) {
            Log.e(TAG, "Server is in trouble, get in touch with them!!: " + response.statusCode);
        }
    }


    public void handleError(VolleyError error, int statusCode, BaseResponse wsResponse) {

        // Status 419 is checked before any error type, so with a connection nothing is shown at
        // all, and without one the user is logged out instead of seeing a dialog.
        if (statusCode == 419) {
            if (ConnectivityUtil.isConnected()) {

            } else {
                InterstitialAds.logout(context);
            }
        } else {
            // The branches are tested in order and the first match wins, so an AuthFailureError or
            // ServerError is reported before any status-code check is made.
            if (error instanceof AuthFailureError) {
                DialogUtils.showError(context, context.getString(R.string.serverError));

            } else if (error instanceof ServerError) {

                DialogUtils.showError(context, context.getString(R.string.serverError));

            } else if (statusCode == HttpStatus.METHOD_NOT_ALLOWED.getCode()) {

                DialogUtils.showError(context, context.getString(R.string.serverError));

            } else if (statusCode == HttpStatus.INTERNAL_SERVER_ERROR.getCode()) {

                DialogUtils.showError(context, context.getString(R.string.serverError));

            } else if (error != null && error.getMessage() != null && !error.getMessage().equals("") && error.getMessage().contains("No authentication challenges found")) {

                // Matches when the message mentions missing authentication challenges; the null
                // checks before it keep contains from being called on a missing message.
                DialogUtils.showError(context, context.getString(R.string.serverError));
            } else if (error instanceof NoConnectionError) {
                // NoConnectionError is a subclass of NetworkError in Volley, so it must be tested
                // first to get the connectionError text instead of serverError.
                DialogUtils.showError(context, context.getString(R.string.connectionError));
            } else if (error instanceof NetworkError) {
                DialogUtils.showError(context, context.getString(R.string.serverError));
            } else if (error instanceof ParseError) {
            } else if (error instanceof ServerError) {

                DialogUtils.showError(context, context.getString(R.string.serverError));
            } else if (error instanceof TimeoutError) {
                DialogUtils.showError(context, context.getString(R.string.timeoutError));
            } else {
                // Any other case, including a null error with status 0, falls through to the
                // generic serverError message.
                DialogUtils.showError(context, context.getString(R.string.serverError));
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        NetworkResponse networkResponse = null;
        BaseResponse wsResponse = null;
        // Stays 0 when Volley delivers no network response, such as when no connection was made,
        // so the status checks in handleError only match real server replies.
        int statusCode = 0;
        if (error != null) {
            networkResponse = error.networkResponse;
        }

        if (networkResponse != null) {
            this.logStatusCode(networkResponse);
            // Parses the error body with the same parser used for successful calls; result is null
            // when that parse fails, because Volley's error Response carries no result.
            wsResponse = new JsonResponseParser<>(BaseResponse.class, new Gson()).parseNetworkResponse(error.networkResponse).result;
            statusCode = error.networkResponse.statusCode;
        }
        handleError(error, statusCode, wsResponse);
    }
}
