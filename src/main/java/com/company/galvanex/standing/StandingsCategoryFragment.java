/*
 * Shows the standings categories as a tappable list. onCreateView finds the recycler view, makes
 * this fragment the home activity's current one and calls loadCategories, which opens the loading
 * dialog and queues a category request for the current user. categoryListener then fills the list,
 * and a tap on a category opens the leagues screen with that category's id and image URL in the
 * arguments. The recycler view is looked up before the request is queued because the listener
 * writes into it.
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

import app.match.model.StandingCategory;
import app.api.request.StandingsCategoryRequest;
import app.api.response.StandingsCategoryListResponse;
import app.navigation.FragmentNavigator;
import app.navigation.FragmentType;
import app.galvanex.network.ApiEndpoint;
import app.network.request.GalvaNexRequest;
import app.ui.adapter.TeamListAdapter;

public class StandingsCategoryFragment extends StandingsFragment {
    public static final String TAG = "GalvaNex" + StandingsCategoryFragment.class.getSimpleName();
    /**
     * Set in onCreateView before loading starts; categoryListener gives it a layout manager and
     * adapter each time a response arrives.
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
        FragmentNavigator.goBack(0, this);
        return true;
    }

    @Override
    public void initViews() {
        ((GalvaNexHomeActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.pointTable));
        ((GalvaNexHomeActivity) getActivity()).setBackNavigationEnabled(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_standings_fragment;
    }


    /**
     * Each call opens the dialog once; categoryListener closes it on success and
     * DialogErrorListener closes it on failure, so a reload never leaves it open.
     */
    public final void loadCategories() {
        showDialog();
        StandingsCategoryRequest categoryRequest = new StandingsCategoryRequest(BaseFragment.getUserId());
        GalvaNexRequest<StandingsCategoryListResponse> standingsRequest = new GalvaNexRequest<>(ApiEndpoint.GET_STANDINGS_CATEGORY_LIST, categoryRequest, StandingsCategoryListResponse.class, categoryListener, new DialogErrorListener());
        addToRequestQueue(standingsRequest);
    }

    /**
     * Builds the list only when the response arrives; a failed request shows its error and closes
     * the dialog.
     */
    public final Response.Listener<StandingsCategoryListResponse> categoryListener = new Response.Listener<StandingsCategoryListResponse>() {
        @Override
        public void onResponse(StandingsCategoryListResponse response) {
            recyclerView.setLayoutManager(new WrapperLinearLayout(getActivity()));
            // The adapter hands back a general item, which is cast to StandingCategory. The keys
            // "categoryId" and "categoryImage" are the ones StandingsLeagueFragment reads in
            // loadLeagues and leagueListener.
            recyclerView.setAdapter(new TeamListAdapter(getActivity(), response.getCategories(), item -> {
                StandingCategory category = (StandingCategory) item;
                Bundle args = new Bundle();
                args.putString("categoryId", category.getCategoryId());
                args.putString("categoryImage", category.getImgUrl());
                FragmentNavigator.navigateTo(FragmentType.STANDINGS_LEAGUES_FRAGMENT, 2, true, args);
            }));
            dismissDialog();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        recyclerView = view.findViewById(R.id.layout_standings_item_fragment_recycler);
        FragmentNavigator.getHomeActivity().setCurrentFragment(this);
        setFragmentType(FragmentType.STANDINGS_CATEGORY_FRAGMENT);
        // Runs after recyclerView is assigned, so the list is fetched again each time the view is
        // rebuilt.
        loadCategories();
        return view;
    }

    @Override
    public String getScreenName() {
        return "Standings Country Selection Fragment";
    }
}
