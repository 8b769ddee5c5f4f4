/*
 * Asks the server for the highlight matches of the current local day and shows them in a
 * sticky-header list once the reply arrives. onCreateView registers the fragment with the home
 * activity and calls loadMatches. loadMatches queues one request whose reply goes to
 * matchesListener or, on failure, to a new HighlightsErrorListener; both paths hide the progress
 * bar. matchesListener flattens the league groups with LiveMatchesFragment.buildMatchList and
 * gives the matches, with matchClickListener, to a fresh MatchListAdapter. The click handler opens
 * the videos screen only for matches that carry video URLs.
 */
package com.company.galvanex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.company.galvanex.GalvaNexHomeActivity;
import com.company.galvanex.HighLightsVideosActivity;
import com.company.galvanex.R;
import com.company.galvanex.ui.base.BaseFragment;

import app.api.request.DayMatchesHighlightsRequest;
import app.api.response.LiveMatchListResponse;
import app.galvanex.network.ApiEndpoint;
import app.galvanex.network.ErrorHandler;
import app.match.model.Match;
import app.navigation.FragmentNavigator;
import app.navigation.FragmentType;
import app.network.request.GalvaNexRequest;
import app.ui.adapter.MatchListAdapter;

import java.util.ArrayList;
import java.util.Calendar;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Today's matches that have highlight videos, grouped by league; a tap opens the match's videos.
 */
public class HighLightsOfDayMatchesFragment extends BaseFragment {
    /**
     * getRequestTag returns this value, so every request this screen queues carries it as its tag.
     */
    public static final String TAG = "GalvaNex" + HighLightsOfDayMatchesFragment.class.getSimpleName();

    public StickyListHeadersListView listView;
    public ProgressBar progressBar;

    /**
     * The host is cast to GalvaNexHomeActivity to set the action bar title, so any other host
     * activity fails here with a ClassCastException.
     */
    @Override
    public void initViews() {
        ((GalvaNexHomeActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.highLightsOfDayMatches));
        listView = rootView.findViewById(R.id.highlights_of_day_list);
        progressBar = rootView.findViewById(R.id.highlights_of_day_progressbar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        FragmentNavigator.getHomeActivity().setCurrentFragment(this);
        setFragmentType(FragmentType.HIGHLIGHTS_OF_DAY_MATCHES);
        // loadMatches runs on every onCreateView, so each time the view is created again a new
        // request is sent.
        loadMatches();
        return rootView;
    }

    /**
     * The day is sent as the epoch seconds of today's 00:00, as for the live match list.
     */
    public final void loadMatches() {
        // Clearing the hour, minute, second and millisecond fields leaves local midnight of today
        // in the device time zone. For example, 14:37:12.500 becomes 00:00:00.000 of the same
        // date.
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        // Dividing the milliseconds by 1000 gives epoch seconds, and no fraction is lost because
        // the millisecond field is already zero.
        DayMatchesHighlightsRequest request = new DayMatchesHighlightsRequest(
                String.valueOf(day.getTimeInMillis() / 1000), getUserId(), getToken());
        addToRequestQueue(new GalvaNexRequest<>(ApiEndpoint.GET_HIGHLIGHTS_OF_DAY_MATCHES, request,
                LiveMatchListResponse.class, matchesListener, new HighlightsErrorListener()));
    }

    public final Response.Listener<LiveMatchListResponse> matchesListener = new Response.Listener<LiveMatchListResponse>() {
        @Override
        public void onResponse(LiveMatchListResponse response) {
            // A reply that arrives after the fragment is no longer active is dropped, so the views
            // of a screen that has gone are not touched.
            if (!isActive()) {
                return;
            }
            progressBar.setVisibility(View.GONE);
            ArrayList<Match> matches = new ArrayList<>();
            // A null reply or a null league list leaves the list empty instead of failing. The
            // adapter below is still replaced, so any older rows disappear.
            if (response != null && response.getLeagueMatches() != null) {
                matches = LiveMatchesFragment.buildMatchList(response.getLeagueMatches());
            }
            // A new adapter is built on every reply rather than the old one being updated.
            listView.setAdapter(new MatchListAdapter(getActivity(), matches, matchClickListener, null));
        }
    };

    /**
     * Matches without videos open nothing.
     */
    public final MatchListAdapter.MatchClickListener matchClickListener = match -> {
        // Both a null list and an empty list are rejected, so the "urls" extra always holds at
        // least one URL.
        if (match.getVideoUrls() != null && !match.getVideoUrls().isEmpty()) {
            Intent intent = new Intent(getActivity(), HighLightsVideosActivity.class);
            intent.putStringArrayListExtra("urls", match.getVideoUrls());
            startActivityWithLog(this, intent);
        }
    };

    public class HighlightsErrorListener extends ErrorHandler {

        /**
         * getActivity() is read when loadMatches creates this listener, so ErrorHandler gets the
         * activity of that moment.
         */
        public HighlightsErrorListener() {
            super(getActivity());
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // The bar is hidden before the base handling runs, so the spinner stops whatever the
            // error is.
            progressBar.setVisibility(View.GONE);
            super.onErrorResponse(error);
        }
    }

    @Override
    public boolean onHomePressed() {
        // The press is reported as handled by returning true, after the navigator goes back.
        FragmentNavigator.goBack(0, this);
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_highlights_of_day_matches;
    }

    @Override
    public String getRequestTag() {
        return TAG;
    }

    @Override
    public String getScreenName() {
        return "HighlighsOfDay Matches";
    }

    @Override
    public boolean isRefreshable() {
        return true;
    }
}
