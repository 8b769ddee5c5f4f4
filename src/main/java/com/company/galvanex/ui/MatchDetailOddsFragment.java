/*
 * Shows the odds for one match that is passed in through the fragment arguments. onCreateView
 * reads the match and copies any odd id already kept for it in the application-wide selectedOdds
 * map into the match. It then adds an OddsLayout to the inflated view. initialize then calls
 * loadOdds, which shows a blocking loading dialog and queues a live-odds request. The success
 * listener closes the dialog, hands a non-empty odds list to the OddsLayout and sets the flag that
 * isReady reports, while the error listener closes the dialog and shows any server detail message.
 */
package com.company.galvanex.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.company.galvanex.GalvaNexApplication;
import com.company.galvanex.R;
import com.company.galvanex.customcomponent.OddsLayout;
import com.company.galvanex.ui.base.BaseFragment;

import app.galvanex.callbacks.Initializable;
import app.galvanex.network.ErrorHandler;
import app.galvanex.network.ApiEndpoint;
import app.network.request.GalvaNexRequest;
import app.match.model.Match;
import app.match.model.MatchOdd;
import app.match.model.MatchOdds;
import app.api.request.GetLiveMatchOddsRequest;
import app.api.response.BaseResponse;
import app.api.response.LiveMatchOddsResponse;
import app.dialog.DialogUtils;

import java.util.ArrayList;

/**
 * Fragment creates for show odds related with the match.
 */

public class MatchDetailOddsFragment extends BaseFragment implements Initializable {

    /**
     * Built from the simple class name; getRequestTag returns it for this fragment's requests.
     */
    public static final String TAG = "GalvaNex" + MatchDetailOddsFragment.class.getSimpleName();

    public Match match;
    public OddsLayout oddsLayout;

    /**
     * Set only after a response with at least one odds entry, so a null or empty reply leaves
     * isReady false.
     */
    public boolean dataLoaded;

    /**
     * Create MatchDetailOddsFragment fragment instance
     *
     * @param match Match instance.
     * @return MatchDetailOddsFragment instance.
     */
    public static BaseFragment newInstance(Match match) {
        // The match is stored under the key "match", which onCreateView reads back with
        // getParcelable.
        BaseFragment matchDetailOddsFragment = new MatchDetailOddsFragment();
        Bundle args = new Bundle();
        args.putParcelable("match", match);
        matchDetailOddsFragment.setArguments(args);
        return matchDetailOddsFragment;
    }

    @Override
    public void initViews() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.match_detail_odds_fragment;
    }

    @Override
    public String getScreenName() {
        return "Match Detail Odds Fragment";
    }

    @Override
    public String getRequestTag() {
        return TAG;
    }

    @Override
    public boolean isRefreshable() {
        return false;
    }

    @Override
    public boolean onHomePressed() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        match = getArguments().getParcelable("match");

        // Only the odd id of the kept selection is copied into a fresh MatchOdd, and no other
        // field is carried over. It is set on the match before the layout is built, and the same
        // match later goes to setRateLayout with the rates.
        if (GalvaNexApplication.selectedOdds != null && GalvaNexApplication.selectedOdds.containsKey(match.getMatchId())) {
            MatchOdd selectedMatchOdd = new MatchOdd();
            selectedMatchOdd.setOddId(GalvaNexApplication.selectedOdds.get(match.getMatchId()).getOddId());
            match.setSelectedOdd(selectedMatchOdd);
        }
        // Must follow super.onCreateView, because addOddsLayout looks up its container in
        // rootView.
        addOddsLayout();
        return rootView;
    }

    @Override
    public boolean isReady() {
        return dataLoaded;
    }

    @Override
    public void initialize() {
        // match is only assigned in onCreateView, so an initialize call before the view is created
        // loads nothing.
        if (match != null) {
            loadOdds(match.getMatchId());

        }
    }

    @Override
    public void showDialog() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }

                    // A dialog still up from an earlier call is closed before the field takes the new one.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    progressDialog = new Dialog(getActivity(), R.style.customDialogTheme);
                    progressDialog.setContentView(R.layout.loading_view);
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();
                }
            });
        }
    }

    /**
     * Get odd data from the server.
     *
     * @param matchId match Id which need to get data.
     */
    public final void loadOdds(final String matchId) {
        // showDialog posts its work to the UI thread, so the dialog may appear after the request
        // below is queued.
        showDialog();
        GetLiveMatchOddsRequest oddsRequest = new GetLiveMatchOddsRequest(getUserId(), matchId);
        // The error listener keeps the activity that is current when the request is built.
        GalvaNexRequest<LiveMatchOddsResponse> request = new GalvaNexRequest<>(ApiEndpoint.GetLIVEMATCHODDS, oddsRequest, LiveMatchOddsResponse.class, responseListener, new ErrorListener(getActivity()));
        addToRequestQueue(request);
    }

    public final Response.Listener<LiveMatchOddsResponse> responseListener = new Response.Listener<LiveMatchOddsResponse>() {

        @Override
        public void onResponse(LiveMatchOddsResponse response) {
            // The dialog is closed before the checks, so a null or empty reply still removes it
            // and only skips the update.
            dismissDialog();
            if (response == null || response.getOdds() == null || response.getOdds().size() <= 0) {
                return;
            }
            updateRates(response.getOdds());
            dataLoaded = true;
        }
    };

    /**
     * Create OddsLayout layout and added it to parent layout.
     */
    public final void addOddsLayout() {
        // oddsLL is looked up in the inflated match_detail_odds_fragment view, and each call adds
        // another OddsLayout to it.
        LinearLayout oddsLL = rootView.findViewById(R.id.oddsLL);
        oddsLayout = new OddsLayout(getActivity());
        oddsLL.addView(oddsLayout);
    }

    /**
     * Add rates to the odds layout.
     *
     * @param rateList List of rates
     */
    private void updateRates(ArrayList<MatchOdds> rateList) {
        // Passes the list straight to applyRates, which does the checks.
        applyRates(rateList);
    }

    /**
     * Apply odds to the odds layout.
     *
     * @param rates List of odds.
     */
    public final void applyRates(ArrayList<MatchOdds> rates) {
        // A null or empty list, or a layout not yet built, leaves the current odds display as it
        // is.
        if (rates != null && rates.size() > 0) {
            if (oddsLayout != null) {
                oddsLayout.setRateLayout(rates, match);
            }
        }
    }

    /**
     * Lets the inner error listener close the loading dialog through the fragment's dismissDialog.
     */
    private void dismissLoadingOnError() {
        dismissDialog();
    }


    /**
     * Extends ErrorHandler for volley request errors.
     */
    public class ErrorListener extends ErrorHandler {

        public ErrorListener(Context context) {
            super(context);
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // The base handler runs first, then the loading dialog is closed.
            super.onErrorResponse(volleyError);
            dismissLoadingOnError();
        }

        @Override
        public void handleError(VolleyError volleyError, int statusCode, BaseResponse responseObject) {
            super.handleError(volleyError, statusCode, responseObject);
            // A detail message is shown only when the failure carries a parsed response body.
            if (responseObject != null) {
                DialogUtils.showError(getActivity(), responseObject.getDetail());
            }
        }
    }
}
