/*
 * Lists the leagues in the category picked on the categories screen. onCreateView finds the
 * recycler view, makes this fragment the home activity's current one and calls loadLeagues, which
 * requests the leagues for the "categoryId" argument. leagueListener gives every league the
 * category's image URL from "categoryImage" and fills the list. Tapping a league passes it in a
 * Bundle under "league" to the standings tab screen. The recycler view is looked up before loading
 * because the listener writes into it.
 */
package com.company.galvanex.standing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.company.galvanex.GalvaNexHomeActivity;
import com.company.galvanex.R;
import com.company.galvanex.customcomponent.WrapperLinearLayout;
import com.company.galvanex.ui.base.BaseFragment;

import app.match.model.StandingLeague;
import app.api.request.LeagueListRequest;
import app.api.response.GetStandingsLeagueListResponse;
import app.navigation.FragmentNavigator;
import app.navigation.FragmentType;
import app.galvanex.network.ApiEndpoint;
import app.network.request.GalvaNexRequest;
import app.ui.adapter.TeamListAdapter;

public class StandingsLeagueFragment extends StandingsFragment {
    public static final String TAG = "GalvaNex" + StandingsLeagueFragment.class.getSimpleName();
    /**
     * Assigned in onCreateView before loadLeagues runs; leagueListener sets its layout manager and
     * adapter.
     */
    public RecyclerView recyclerView;

    @Override
    public String getRequestTag() {
        return TAG;
    }

    @Override
    public boolean isRefreshable() {
        return true;
    }

    @Override
    public boolean onHomePressed() {
        FragmentNavigator.goBack(1, this);
        return true;
    }

    @Override
    public void initViews() {
        ((GalvaNexHomeActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.pointTable));
        ((GalvaNexHomeActivity) getActivity()).setBackNavigationEnabled(false);
        ((GalvaNexHomeActivity) getActivity()).setBackNavigationEnabled(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_standings_fragment;
    }


    public final void loadLeagues() {
        showDialog();
        // StandingsCategoryFragment puts "categoryId" in the arguments; if the key is missing,
        // Bundle.getString gives null.
        LeagueListRequest leagueListRequest = new LeagueListRequest(BaseFragment.getUserId(), getArguments().getString("categoryId"));
        GalvaNexRequest<GetStandingsLeagueListResponse> standingsRequest = new GalvaNexRequest<>(ApiEndpoint.GET_STANDINGS_LEAGUE_LIST, leagueListRequest, GetStandingsLeagueListResponse.class, leagueListener, new DialogErrorListener());
        addToRequestQueue(standingsRequest);
    }

    public Response.Listener<GetStandingsLeagueListResponse> leagueListener = new Response.Listener<GetStandingsLeagueListResponse>() {
        @Override
        public void onResponse(GetStandingsLeagueListResponse response) {
            String categoryImageURL = getArguments().getString("categoryImage");
            // Each league's image URL is replaced with the category image before the adapter is
            // built. The list and the "league" Parcelable passed on therefore carry that URL,
            // which StandingsFixtureFragment.setupHeader turns into a drawable name for its icon.
            for(StandingLeague league : response.getLeagues()){
                league.setImgUrl(categoryImageURL);
            }
            recyclerView.setLayoutManager(new WrapperLinearLayout(getActivity()));
            recyclerView.setAdapter(new TeamListAdapter(getActivity(), response.getLeagues(), item -> {
                Bundle args = new Bundle();
                // Stored under "league", the key StandingsFixtureFragment.getLeague reads.
                args.putParcelable("league", item);
                FragmentNavigator.navigateTo(FragmentType.STANDINGS_TAB_FRAGMENT, 2, true, args);
            }));
            dismissDialog();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        recyclerView = view.findViewById(R.id.layout_standings_item_fragment_recycler);
        FragmentNavigator.getHomeActivity().setCurrentFragment(this);
        setFragmentType(FragmentType.STANDINGS_LEAGUES_FRAGMENT);
        // Runs after recyclerView is assigned, so the leagues are fetched again each time the view
        // is rebuilt.
        loadLeagues();
        return view;
    }

    @Override
    public String getScreenName() {
        return "Standings League Selection Fragment";
    }
}
