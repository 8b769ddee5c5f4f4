/*
 * Shows one ranking list, for one list type and one time period, in a ListView that keeps loading
 * more rows as it is used. onCreateView reads both values from the arguments, binds the views and
 * asks for the first page with index "0". loadRankings sends the answer for "0" to
 * firstPageListener and any other index to nextPageListener. The first page builds a
 * UserRankingAdapter, wrapped in an EndlessLoadingAdapter that is given this fragment as its
 * ActionListener. Both listeners move the shared cursor lastRankNo forward, and onLoadMore asks
 * for the page after it.
 */
package com.company.galvanex.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.company.galvanex.R;
import com.company.galvanex.ui.base.BaseFragment;

import app.galvanex.callbacks.ActionListener;
import app.galvanex.callbacks.MatchChangeListener;
import app.galvanex.network.ApiEndpoint;
import app.galvanex.network.ErrorHandler;
import app.network.request.GalvaNexRequest;
import app.ui.adapter.EndlessLoadingAdapter;
import app.ui.adapter.UserRankingAdapter;
import app.match.model.Rank;
import app.api.request.GetRanksRequest;
import app.api.response.BaseResponse;
import app.api.response.RanksResponse;
import app.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class ListChildFragment extends BaseFragment implements ActionListener {

    public static final String TAG = "GalvaNex" + ListChildFragment.class.getSimpleName();

    /**
     * Set only by firstPageListener, to the last first-page response, even when that response is
     * null.
     */
    public RanksResponse result;
    /**
     * Sent unchanged in every request; ListsFragment passes "0", "2" or "1" here.
     */
    public String listType;
    /**
     * One of "1" to "4", picking the period in selectItems; any other string makes selectItems
     * return null.
     */
    public String processTimeType;
    public ListView listView;
    public UserRankingAdapter rankingAdapter;
    public EndlessLoadingAdapter listAdapter;
    public ProgressBar progressBar;
    /**
     * Stays null until a page with at least one row arrives.
     */
    public String lastRankNo;

    /**
     * Both values go into the arguments bundle and are read back in onCreateView, so they live in
     * the fragment's arguments rather than in constructor fields.
     */
    public static ListChildFragment newInstance(String listType, String processTimeType) {
        ListChildFragment fragment = new ListChildFragment();
        Bundle args = new Bundle();
        args.putString("listType", listType);
        args.putString("processTimeType", processTimeType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ranking_tabvle_pager_item;
    }

    // Falls back to the next longer period when the requested one is missing.
    public final List<Rank> selectItems(RanksResponse result) {

        // processTimeType must be set before this runs, because a switch on a null String throws
        // NullPointerException. For example, "2" with no week list but a month list returns the
        // month ranks, and a today list is never looked at for "2".
        switch (processTimeType) {
            case "1":

                if (result.getRanksToday() != null)
                    return result.getRanksToday().getRanks();
                else if (result.getRanksWeek() != null)
                    return result.getRanksWeek().getRanks();
                else if (result.getRanksMonth() != null)
                    return result.getRanksMonth().getRanks();
                else if (result.getRanksYear() != null) {
                    return result.getRanksYear().getRanks();
                }

                break;

            case "2":
                if (result.getRanksWeek() != null)
                    return result.getRanksWeek().getRanks();
                else if (result.getRanksMonth() != null)
                    return result.getRanksMonth().getRanks();
                else if (result.getRanksYear() != null) {
                    return result.getRanksYear().getRanks();
                }
                break;

            case "3":
                if (result.getRanksMonth() != null)
                    return result.getRanksMonth().getRanks();
                else if (result.getRanksYear() != null) {
                    return result.getRanksYear().getRanks();
                }
                break;

            case "4":
                if (result.getRanksYear() != null) {
                    return result.getRanksYear().getRanks();
                }
                break;

        }
        // Reached when no list fits the period or the type is unknown; both listeners treat null
        // as an empty page.
        return null;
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
    public void onLoadMore() {
        // Reloads from the last rank number, so the next page comes through nextPageListener, not
        // a fresh first page.
        loadRankings(lastRankNo);
    }

    @Override
    public String getScreenName() {
        return "Rankings (Child) Fragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Must run first, because bindViews and the returned view both use rootView, which this
        // class never sets itself.
        super.onCreateView(inflater, container, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            listType = bundle.getString("listType");
            processTimeType = bundle.getString("processTimeType");
        }

        bindViews();

        // "0" makes loadRankings use firstPageListener, which builds the adapters.
        loadRankings("0");
        return rootView;

    }

    public final Response.Listener<RanksResponse> firstPageListener = new Response.Listener<RanksResponse>() {
        @Override
        public void onResponse(RanksResponse response) {

            // The list is shown and the progress bar hidden even for a null or empty answer, so an
            // empty list stays on screen.
            listView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);

            result = response;
            if (response != null) {
                List<Rank> items = selectItems(result);
                // With no rows, no adapter is built and listAdapter stays null, so
                // nextPageListener drops any later answer.
                if (items != null && items.size() > 0) {
                    setupAdapters(items);
                    // The cursor for the next request is the rank number of the last row.
                    lastRankNo = items.get(items.size() - 1).getRankNo();
                }
            }
        }
    };

    public final Response.Listener<RanksResponse> nextPageListener = new Response.Listener<RanksResponse>() {
        @Override
        public void onResponse(RanksResponse response) {

            if (response != null) {

                if (listAdapter == null)
                    return;

                listAdapter.loadingView = null;

                List<Rank> items = selectItems(response);
                // A page of fewer than 20 rows ends paging. For example, 20 rows keep hasMore
                // true, while 12 rows or a null list set it false. This is the same threshold
                // setupListAdapter uses for the first page.
                if (items == null || items.size() < 20) {
                    listAdapter.setHasMore(false);
                } else {
                    listAdapter.setHasMore(true);
                }

                if (items != null && items.size() > 0) {
                    lastRankNo = items.get(items.size() - 1).getRankNo();
                    // Rows are appended to the existing adapter, so the list grows in the order
                    // pages arrive.
                    rankingAdapter.addItems((ArrayList<Rank>) items);
                }
            }
        }
    };

    /**
     * indexFrom must be non-null; "0" asks for the first page and any other value for the page
     * after that rank number.
     */
    public final void loadRankings(String indexFrom) {

        final GetRanksRequest param = new GetRanksRequest(getUserId(), listType, processTimeType,
                getUserCountryId(), indexFrom);
        final GalvaNexRequest<RanksResponse> request = new GalvaNexRequest(
                ApiEndpoint.GETRANKSBYTYPE,
                param,
                RanksResponse.class,
                indexFrom.equals("0") ? firstPageListener : nextPageListener,
                new RanksErrorHandler(getActivity()));

        addToRequestQueue(request);
    }

    /**
     * A tapped row opens the profile of that rank's user.
     */
    public final MatchChangeListener itemClickListener = rank -> openProfile(rank.getUserId());

    public final void setupListAdapter(List<Rank> items) {

        // Paging starts enabled only when the first page has at least 20 rows. Passing this
        // fragment makes onLoadMore the adapter's ActionListener callback.
        listAdapter = new EndlessLoadingAdapter(getActivity(), rankingAdapter,
                -1, items.size() >= 20, "lists", null, null,
                this) {
        };

        listView.setAdapter(listAdapter);
    }

    public final void setupAdapters(List<Rank> items) {

        // rankingAdapter must exist before setupListAdapter, which wraps it.
        rankingAdapter = new UserRankingAdapter(listView, getActivity(), items, itemClickListener);
        setupListAdapter(items);
    }

    public final void bindViews() {
        listView = rootView.findViewById(R.id.rankingTableListview);
        progressBar = rootView.findViewById(R.id.progress);
    }

    @Override
    public boolean onHomePressed() {
        return false;
    }

    @Override
    public void initViews() {
    }

    /**
     * Runs the base error handling and then closes the dialog. When the error body could be read,
     * it also shows the server's detail text.
     */
    public class RanksErrorHandler extends ErrorHandler {

        public RanksErrorHandler(Context context) {

            super(context);
        }

        @Override
        public void onErrorResponse(VolleyError error) {

            super.onErrorResponse(error);

            dismissDialog();
        }

        @Override
        public void handleError(VolleyError error, int statusCode, BaseResponse response) {
            super.handleError(error, statusCode, response);
            if (response != null)
                DialogUtils.showError(getActivity(), response.getDetail());
        }
    }
}
