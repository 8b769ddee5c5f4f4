/*
 * Head-to-head data for the match stored in the arguments is loaded first, and a second request
 * for injuries is chained on it; its rows are added to the same adapter. newInstance stores the
 * match as a Parcelable under "match", and onCreateView reads it back and sets up the
 * RecyclerView. initialize, from Initializable, sends the head-to-head request with the away and
 * home team ids. Its listener builds the H2hAdapter and sets loaded, which isReady reports, and
 * only then queues the injuries request. A failed injuries request is ignored, and the rows
 * already shown remain.
 */
package com.company.galvanex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.company.galvanex.MatchDetailActivity;
import com.company.galvanex.R;
import com.company.galvanex.ui.base.BaseFragment;

import app.api.request.GetInjuriesRequest;
import app.api.request.GetLiveMatchH2HRequest;
import app.api.response.InjuriesResponse;
import app.api.response.LiveMatchH2HResponse;
import app.galvanex.callbacks.Initializable;
import app.galvanex.network.ApiEndpoint;
import app.galvanex.network.ErrorHandler;
import app.match.model.Match;
import app.network.request.GalvaNexRequest;
import app.ui.adapter.H2hAdapter;

/**
 * Head-to-head tab of the match detail: the last ten meetings and each team's recent form, then
 * the injured and suspended players. A tap on a past match opens its detail.
 */
public class MatchDetailH2hFragment extends BaseFragment implements Initializable {

    public static final String TAG = "GalvaNex" + MatchDetailH2hFragment.class.getSimpleName();

    public Match match;
    public RecyclerView recyclerView;
    public H2hAdapter adapter;
    /**
     * loaded is set to true only in h2hListener, after the adapter is attached, and nothing sets
     * it back to false.
     */
    public boolean loaded;

    public static BaseFragment newInstance(Match match) {
        MatchDetailH2hFragment fragment = new MatchDetailH2hFragment();
        Bundle args = new Bundle();
        args.putParcelable("match", match);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // match is read here, and initialize uses it, so initialize must not run before
        // onCreateView or it fails on a null match.
        match = getArguments().getParcelable("match");
        recyclerView = rootView.findViewById(R.id.h2hRecycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        return rootView;
    }

    @Override
    public void initialize() {
        // The away team id is passed before the home team id.
        GetLiveMatchH2HRequest request = new GetLiveMatchH2HRequest(getUserId(), match.getTeamAwayId(), match.getTeamHomeId());
        addToRequestQueue(new GalvaNexRequest<>(ApiEndpoint.GetLIVEMATCHH2H, request, LiveMatchH2HResponse.class,
                h2hListener, new ErrorHandler(getActivity())));
    }

    @Override
    public boolean isReady() {
        return loaded;
    }

    /**
     * Builds the list, then asks for the injuries, which are appended to it.
     */
    public final Response.Listener<LiveMatchH2HResponse> h2hListener = new Response.Listener<LiveMatchH2HResponse>() {
        @Override
        public void onResponse(LiveMatchH2HResponse response) {
            // A null reply or a detached fragment builds nothing, and loaded then stays false, so
            // isReady keeps reporting that the tab is not ready.
            if (response == null || getActivity() == null) return;
            adapter = new H2hAdapter(response.buildFixtureH2Hs(getResources()), match.getTeamHomeName(), match.getTeamAwayName(),
                    match.getTeamHomeId(), match.getTeamAwayId());
            // A tap on a past meeting starts a new MatchDetailActivity with that meeting's id
            // under "matchId".
            adapter.setOnMatchClickListener(matchId -> {
                Intent intent = new Intent(getActivity(), MatchDetailActivity.class);
                intent.putExtra("matchId", matchId);
                startActivity(intent);
            });
            recyclerView.setAdapter(adapter);
            // loaded becomes true before the injuries are asked for, so isReady does not wait for
            // them.
            loaded = true;
            // The injuries request is queued only after the adapter exists. Its empty error
            // listener means a failure shows nothing, and the list keeps only the head-to-head
            // rows.
            addToRequestQueue(new GalvaNexRequest<>(ApiEndpoint.GET_INJURY, new GetInjuriesRequest(getUserId(), match.getMatchId()),
                    InjuriesResponse.class, injuriesListener, error -> { }));
        }
    };

    public final Response.Listener<InjuriesResponse> injuriesListener = new Response.Listener<InjuriesResponse>() {
        @Override
        public void onResponse(InjuriesResponse response) {
            // The adapter check ignores injuries when no head-to-head list has been built. The
            // rows are appended and the whole list is then redrawn with notifyDataSetChanged.
            if (response == null || adapter == null || getActivity() == null) return;
            adapter.addInjuryRows(response.getInjury(), getActivity());
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public void initViews() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_match_detail_h2h;
    }

    @Override
    public String getRequestTag() {
        return TAG;
    }

    @Override
    public String getScreenName() {
        return "H2H Fragment";
    }

    @Override
    public boolean isRefreshable() {
        return false;
    }

    @Override
    public boolean onHomePressed() {
        // Returns false, so this tab leaves the home press to its caller.
        return false;
    }
}
