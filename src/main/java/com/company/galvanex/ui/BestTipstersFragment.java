/*
 * Shows a paged ranking of tipsters loaded from the server. onCreateView binds the views and
 * requests the first page with cursor "0". The first-page listener builds a UserRankingAdapter,
 * wraps it in an EndlessLoadingAdapter and stores the last row's rank number in pageCursor.
 * onLoadMore, the ActionListener callback handed to that adapter, requests the next page from that
 * cursor, and the next-page listener appends those rows to the same ranking adapter. While the
 * list scrolls, visible rows backed by LinearLayout items get a banner ad if their holder is still
 * empty.
 */
package com.company.galvanex.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.company.galvanex.GalvaNexHomeActivity;
import com.company.galvanex.R;
import com.company.galvanex.ui.base.BaseFragment;

import app.ads.AlertDialogHelper;
import app.ads.BannerAds;
import app.api.request.BestTipstersRequest;
import app.api.response.BaseResponse;
import app.api.response.BestTipstersResponse;
import app.galvanex.callbacks.ActionListener;
import app.galvanex.callbacks.MatchChangeListener;
import app.galvanex.network.ApiEndpoint;
import app.galvanex.network.ErrorHandler;
import app.dialog.DialogUtils;
import app.match.model.Rank;
import app.navigation.FragmentNavigator;
import app.navigation.FragmentType;
import app.network.request.GalvaNexRequest;
import app.ui.adapter.EndlessLoadingAdapter;
import app.ui.adapter.UserRankingAdapter;

import java.util.ArrayList;
import java.util.List;

public class BestTipstersFragment extends BaseFragment implements ActionListener {

    public View infoView;
    public ListView listView;
    public ProgressBar progressBar;
    public EndlessLoadingAdapter listAdapter;
    public UserRankingAdapter tipsterAdapter;
    /**
     * Rank number of the last row loaded so far, sent as the cursor for the next page; "0" is
     * reserved for the first page in loadTipsters.
     */
    public String pageCursor;

    /**
     * Tapping a ranking row opens the profile of that row's user id.
     */
    public final MatchChangeListener itemClickListener = tipster -> openProfile(tipster.getUserId());

    /**
     * The list is shown and the spinner hidden even for an empty reply, but adapters are built
     * only when at least one rank arrived, so listAdapter stays null otherwise.
     */
    public final Response.Listener<BestTipstersResponse> firstPageListener = new Response.Listener<BestTipstersResponse>() {
        @Override
        public void onResponse(final BestTipstersResponse response) {
            listView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            if (response != null) {
                final List<Rank> responseData = response.getRanksToday().getRanks();
                if (responseData != null && responseData.size() > 0) {
                    setupAdapters(responseData);
                    // For example, if the last row's rank number is "20", the next request uses
                    // "20" as its cursor.
                    pageCursor = responseData.get(responseData.size() - 1).getRankNo();
                }
            }
        }
    };

    /**
     * Appends a later page; the loop body runs at most once, and break serves as an early exit
     * when no list adapter exists yet, as after an empty first page.
     */
    public final Response.Listener<BestTipstersResponse> nextPageListener = new Response.Listener<BestTipstersResponse>() {
        @Override
        public void onResponse(final BestTipstersResponse response) {
            while (response != null) {
                if (listAdapter == null)
                    break;

                listAdapter.loadingView = null;
                final ArrayList<Rank> data = response.getRanksToday().getRanks();
                // A page of 20 rows is treated as full: 20 rows keep paging open, while 13 rows or
                // no list at all mark the end.
                if (data == null || data.size() < 20)
                    listAdapter.setHasMore(false);
                else
                    listAdapter.setHasMore(true);

                // The cursor only moves when rows arrived, so an empty page leaves the previous
                // cursor in place.
                if (data != null && data.size() > 0) {
                    pageCursor = data.get(data.size() - 1).getRankNo();
                    tipsterAdapter.addItems(data);
                }
                break;
            }
        }
    };

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        FragmentNavigator.getHomeActivity().setCurrentFragment(this);
        setFragmentType(FragmentType.BEST_TIPSTERS);
        bindViews();
        // Cursor "0" makes loadTipsters pick firstPageListener, which builds the adapters.
        loadTipsters("0");

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int scrollState;
            private int firstVisibleItem;
            private int visibleItemCount;
            private int totalItemCount;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                this.scrollState = scrollState;
                this.updateState();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                this.firstVisibleItem = firstVisibleItem;
                this.visibleItemCount = visibleItemCount;
                this.totalItemCount = totalItemCount;

                // i is the adapter position and i - firstVisibleItem the child index; with
                // firstVisibleItem 5 and visibleItemCount 3, positions 5 to 7 map to children 0 to
                // 2.
                for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; ++i) {

                    ViewGroup child = (ViewGroup) view.getChildAt(i - firstVisibleItem);
                    // Only positions inside tipsterAdapter.items whose item is a LinearLayout are
                    // ad rows; the bounds check skips any position beyond those items.
                    if (i < tipsterAdapter.items.size() && child != null
                            && tipsterAdapter.items.get(i) instanceof LinearLayout) {
                        ViewGroup ad = (ViewGroup) child.getChildAt(0);
                        if (ad != null) {
                            ViewGroup adContainer = (ViewGroup) ad.getChildAt(0);
                            // A banner is added only while the ad holder has no child yet, so
                            // repeated scroll events do not stack banners in the same row.
                            if (adContainer == null) {
                                BannerAds.showAdInGroup(ad, child.getContext(), "", 2);
                            }
                        }
                    }
                }
            }

            private void updateState() {
            }
        });
        return rootView;
    }

    @Override
    public boolean onHomePressed() {
        FragmentNavigator.goBack(1, this);
        return true;
    }

    @Override
    public void onLoadMore() {
        // Continues from the rank number of the last row of the previous page.
        loadTipsters(pageCursor);
    }

    @Override
    public void initViews() {
        ((GalvaNexHomeActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.bestTipsters));
    }

    public final void loadTipsters(final String pageCursor) {

        final BestTipstersRequest request = new BestTipstersRequest(pageCursor, getUserId());

        // Any cursor other than "0" appends through nextPageListener, while "0" rebuilds both
        // adapters through firstPageListener.
        Response.Listener<BestTipstersResponse> listener = (pageCursor.equals("0")) ? firstPageListener : nextPageListener;
        addToRequestQueue(new GalvaNexRequest<>(ApiEndpoint.GETRANKSBYBWPOINT, request, BestTipstersResponse.class,
                listener, new TipstersErrorListener(getActivity())));
    }

    /**
     * tipsterAdapter must exist before setListAdapter, because the endless adapter wraps it.
     */
    public final void setupAdapters(List<Rank> data) {
        tipsterAdapter = new UserRankingAdapter(listView, getActivity(), data, itemClickListener);
        setListAdapter(data);
    }

    public final void setListAdapter(final List<Rank> data) {
        String emptyListMessage = "lists";
        // Paging starts open only when the first page had at least 20 rows, the same threshold
        // nextPageListener uses.
        listAdapter = new EndlessLoadingAdapter(getActivity(), tipsterAdapter, -1, data.size() >= 20, emptyListMessage, null, null, this) {

        };

        listView.setAdapter(listAdapter);
    }

    public final void bindViews() {
        listView = rootView.findViewById(R.id.fragment_best_tipsters_list_view);
        progressBar = rootView.findViewById(R.id.fragment_best_tipsters_progress);
        infoView = rootView.findViewById(R.id.fragment_best_tipsters_info_view);
        infoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialogHelper.showMessage(getActivity(), getString(R.string.how_to_calculate_bw_point_text));
            }
        });
    }

    public class TipstersErrorListener extends ErrorHandler {

        public TipstersErrorListener(final Context ctx) {
            super(ctx);
        }

        @Override
        public void handleError(final VolleyError err, final int statusCode, final BaseResponse response) {
            super.handleError(err, statusCode, response);

            if (response != null) {
                DialogUtils.showError(getActivity(), response.getDetail());
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // Closes the progress dialog after the base error handling.
            super.onErrorResponse(error);

            dismissDialog();
        }
    }

    @Override
    public String getRequestTag() {
        // The request tag is the screen's localized title string.
        return getString(R.string.bestTipsters);
    }

    @Override
    public boolean isRefreshable() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_best_tipsters;
    }

    @Override
    public String getScreenName() {
        return "Best Tipsters";
    }

}
