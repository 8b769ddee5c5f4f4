/*
 * Shows statistics for one match passed in through the fragment arguments. onCreateView reads the
 * match if arguments exist and finds the list and the two layouts. initialize calls loadStats,
 * which shows a blocking loading dialog and queues a statistics request. The success listener
 * closes the dialog and calls displayStats. When the match status is set and not "0", displayStats
 * strips percent signs, moves two named entries to fixed places and builds a MatchStatsAdapter
 * with the largest value from getMaxValue. Otherwise it shows the info message.
 */
package com.company.galvanex.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.company.galvanex.R;
import com.company.galvanex.ui.base.BaseFragment;

import app.galvanex.callbacks.Initializable;
import app.galvanex.network.ErrorHandler;
import app.galvanex.network.ApiEndpoint;
import app.network.request.GalvaNexRequest;
import app.ui.adapter.MatchStatsAdapter;
import app.match.model.Match;
import app.match.model.MatchStat;
import app.api.request.StatisticsRequest;
import app.api.response.StatisticsResponse;
import app.api.response.BaseResponse;
import app.dialog.DialogUtils;

import java.util.ArrayList;

/**
 * Fragment creates for show stats related with the match.
 */
public class MatchDetailStatsFragment extends BaseFragment implements Initializable {

    public static final String TAG = "GalvaNex" + MatchDetailStatsFragment.class.getSimpleName();

    /**
     * Shown in place of the list when the match status is null or "0", and hidden otherwise.
     */
    public LinearLayout infoMessageLayout;
    public LinearLayout shadowLayout;
    public ListView listView;
    public Match match;
    /**
     * Set after any response reaches the listener, including an empty list, and reported by
     * isReady.
     */
    public boolean dataLoaded;

    /**
     * Create MatchDetailStatsFragment fragment instance
     *
     * @param match Match instance.
     * @return MatchDetailStatsFragment instance.
     */
    public static BaseFragment newInstance(Match match) {
        BaseFragment matchDetailStatsFragment = new MatchDetailStatsFragment();
        Bundle args = new Bundle();
        args.putParcelable("match", match);
        matchDetailStatsFragment.setArguments(args);
        return matchDetailStatsFragment;
    }

    @Override
    public void initViews() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.match_detail_stats_layout;
    }

    @Override
    public String getScreenName() {
        return "Match Detail Statistics Fragment";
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

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments match stays null, and initialize then loads nothing.
            match = bundle.getParcelable("match");
        }

        // Must follow super.onCreateView, since findViews reads from rootView.
        findViews();
        return rootView;
    }

    @Override
    public boolean isReady() {
        return dataLoaded;
    }

    @Override
    public void initialize() {
        if (match != null) {
            loadStats(match.getMatchId());
        }
    }

    /**
     * Gets Match statistics from server and show it on layout.
     *
     * @param matchId Match id
     */
    public final void loadStats(final String matchId) {
        showDialog();
        StatisticsRequest statisticsRequest = new StatisticsRequest(getUserId(), matchId);
        GalvaNexRequest<StatisticsResponse> request = new GalvaNexRequest<>(ApiEndpoint.GetLIVEMATCHSTATISTICS, statisticsRequest, StatisticsResponse.class, responseListener, new ErrorListener(getActivity()));
        addToRequestQueue(request);
    }

    @Override
    public void showDialog() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The activity may finish between posting and running, so it is checked again
                    // on the UI thread.
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }

                    // A dialog still up from an earlier call is closed before the field takes the new one.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    progressDialog = new Dialog(getActivity(), R.style.customDialogTheme);
                    progressDialog.setContentView(R.layout.loading_view);
                    // The dialog cannot be closed by the user, so it stays up until dismissDialog
                    // is called.
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();
                }
            });
        }
    }

    public final Response.Listener<StatisticsResponse> responseListener = new Response.Listener<StatisticsResponse>() {
        @Override
        public void onResponse(StatisticsResponse response) {
            dismissDialog();
            // The list is handed on as received, and displayStats changes its entries and their
            // order in place.
            updateStats(response.getStatistics());
            dataLoaded = true;

        }
    };

    /**
     * Bind statistics data to screen.
     *
     * @param stats Statistics of the match.
     */
    private void updateStats(ArrayList<MatchStat> stats) {
        displayStats(stats);
    }

    /**
     * Shows statistics data into list view
     */
    public final void displayStats(ArrayList<MatchStat> stats) {
        // A null status or the value "0" hides the list and shadow and shows the info message,
        // whatever the stats hold.
        if (match != null && match.getStatus() != null && !match.getStatus().equals("0")) {
            shadowLayout.setVisibility(View.VISIBLE);
            infoMessageLayout.setVisibility(View.GONE);

            // Status is valid but no data: the shadow stays visible and only the list is hidden.
            if (stats == null || stats.size() <= 0) {
                listView.setVisibility(View.GONE);
                return;
            }
            int statsSize = stats.size();

            // Each remove is paired with an add, so the size stays fixed while the loop walks and
            // reorders the same list.
            for (int i = 0; i < statsSize; i++) {

                // A value such as "55%" becomes "55", so getMaxValue can parse it as digits.
                if (stats.get(i).getAwayValue().contains("%")) {
                    stats.get(i).setAwayValue(stats.get(i).getAwayValue().replace("%", ""));
                }
                if (stats.get(i).getHomeValue().contains("%")) {
                    stats.get(i).setHomeValue(stats.get(i).getHomeValue().replace("%", ""));
                }
                // Moving an entry from i to 0 shifts entries 0..i-1 up by one. For
                // "Possestiontime" at index 3, it goes to 0 and index 3 then holds the old index-2
                // entry, which the Saves check below looks at next.
                if (stats.get(i).getName().equals("Possestiontime")) {
                    MatchStat stat = stats.get(i);
                    stats.remove(i);
                    stats.add(0, stat);
                }
                // A "Saves" entry at index 2 or later moves to index 2. For example, at index 4 it
                // moves to 2, and the old entries at 2 and 3 shift to 3 and 4, which the loop has
                // already visited.
                if (stats.get(i).getName().equals("Saves") && i > 1) {
                    MatchStat stat = stats.get(i);
                    stats.remove(i);
                    stats.add(2, stat);
                }
            }
            // getMaxValue runs before the adapter is built and changes the Saves values in this
            // same list, so the adapter gets the summed values.
            MatchStatsAdapter matchStatsAdapter = new MatchStatsAdapter(getActivity(), stats, getMaxValue(stats));
            listView.setAdapter(matchStatsAdapter);

            listView.setVisibility(View.VISIBLE);
        } else {
            // The status check failed, so the list and shadow are hidden and only the info message
            // is shown.
            listView.setVisibility(View.GONE);
            shadowLayout.setVisibility(View.GONE);
            infoMessageLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds the match scores to the Saves entry and returns the largest statistic value.
     *
     * @param stats All statistics data.
     */
    public final int getMaxValue(ArrayList<MatchStat> stats) {

        // Stays 0 when no entry has two non-empty, all-digit values.
        int maxValue = 0;
        for (int i = 0; i < stats.size(); i++) {
            // Entries with an empty home or away value are left out of both the Saves sum and the
            // maximum.
            if (stats.get(i).getAwayValue().equals("") || stats.get(i).getHomeValue().equals("")) {
                continue;
            }
            // Both scores must be non-empty and all digits before parsing; an empty string passes
            // isDigitsOnly, so it is checked apart.
            if (TextUtils.equals(stats.get(i).getName(), "Saves") && !TextUtils.isEmpty(match.getTeamHomeScore()) && TextUtils.isDigitsOnly(match.getTeamHomeScore())
                    && !TextUtils.isEmpty(match.getTeamAwayScore()) && TextUtils.isDigitsOnly(match.getTeamAwayScore())) {
                // Example: Saves home "3", away "5" with match score home "2", away "1" become
                // home "5" and away "6".
                int matchAwayScore = Integer.parseInt(match.getTeamAwayScore());
                int matchHomeScore = Integer.parseInt(match.getTeamHomeScore());

                int saveHomeScore = Integer.parseInt(stats.get(i).getHomeValue()) + matchHomeScore;
                int saveAwayScore = Integer.parseInt(stats.get(i).getAwayValue()) + matchAwayScore;

                stats.get(i).setAwayValue(String.valueOf(saveAwayScore));
                stats.get(i).setHomeValue(String.valueOf(saveHomeScore));
            }

            // Only all-digit values count, so values such as "1.5" are skipped. With away "55" and
            // home "6" the maximum becomes 55.
            if (TextUtils.isDigitsOnly(stats.get(i).getAwayValue()) && maxValue < Integer.parseInt(stats.get(i).getAwayValue())) {
                maxValue = Integer.parseInt(stats.get(i).getAwayValue());
            }
            if (TextUtils.isDigitsOnly(stats.get(i).getHomeValue()) && maxValue < Integer.parseInt(stats.get(i).getHomeValue())) {
                maxValue = Integer.parseInt(stats.get(i).getHomeValue());
            }
        }
        return maxValue;
    }

    /**
     * Lets the inner error listener close the loading dialog through the fragment's dismissDialog.
     */
    private void dismissLoadingOnError() {
        dismissDialog();
    }

    /**
     * Find views from layout.
     */
    public final void findViews() {

        listView = rootView.findViewById(R.id.matchStatsLV);
        infoMessageLayout = rootView.findViewById(R.id.matchStatsInfoMessageLL);
        // Hidden at first, and displayStats decides later which of the info message and the list
        // to show.
        infoMessageLayout.setVisibility(View.GONE);
        shadowLayout = rootView.findViewById(R.id.matchStatsShadowLL);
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
