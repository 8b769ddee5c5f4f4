/*
 * Loads coupon lines into a RecyclerView one page at a time, with pull-to-refresh and banner ads
 * in ad rows. The paging cursor lives in the fragment's arguments under "key_id_from". The value
 * "99999999" means a first page, and any other value is a date taken from the adapter's last
 * coupon. A first-page response replaces the adapter, while a later page is appended to it. The
 * scroll listener asks for the next page when the list end is reached, and the pageLoading flag
 * stops a new request from being sent while one is still pending.
 */
package com.company.galvanex.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.company.galvanex.GalvaNexApplication;
import com.company.galvanex.GalvaNexHomeActivity;
import com.company.galvanex.R;
import com.company.galvanex.customcomponent.WrapperLinearLayout;
import com.company.galvanex.ui.base.BaseFragment;

import app.galvanex.network.ApiEndpoint;
import app.galvanex.network.ErrorHandler;
import app.network.request.GalvaNexRequest;
import app.ads.BannerAds;
import app.navigation.FragmentNavigator;
import app.navigation.FragmentType;
import app.ui.adapter.BankoCouponAdapter;
import app.match.model.CouponLine;
import app.api.request.BankoCouponLinesRequest;
import app.api.response.BankoCouponLinesResponse;
import app.api.response.BaseResponse;

/**
 * This is the fragment class of Banko System.
 */

public class BankoFragment extends BaseFragment {
    public static final String TAG = "GalvaNex" + BankoFragment.class.getSimpleName();

    /**
     * Shared by loadBankoCoupons, responseListener and BankoScrollListener.
     */
    public boolean pageLoading = false;
    public ProgressBar progressBar;
    public SwipeRefreshLayout swipeRefresh;
    public RecyclerView recyclerView;
    public View matchesSharedView;

    @Override public String getRequestTag() {
        return TAG;
    }

    @Override public boolean isRefreshable() {
        return true;
    }

    @Override public int getLayoutId() {
        return R.layout.banko_fragment;
    }

    @Override public boolean onHomePressed() {
        FragmentNavigator.goBack(1, this);
        return true;
    }

    @Override public String getScreenName() {
        return "Banko Fragment";
    }

    @Override public void initViews() {
        ((GalvaNexHomeActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.banko_matches_of_day));
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        FragmentNavigator.getHomeActivity().setCurrentFragment(this);
        setFragmentType(FragmentType.BANKO_MATCHES);
        bindViews();

        // Every new view starts from the first page, whatever cursor the arguments held before.
        setDateFrom("99999999");
        loadBankoCoupons();
        return rootView;
    }

    public final void loadBankoCoupons() {
        // The page is chosen by the cursor stored in the arguments, so setDateFrom must be called
        // before this.
        BankoCouponLinesRequest request = new BankoCouponLinesRequest(getUserId(), "2", getDateFrom());
        // pageLoading blocks the scroll listener from sending overlapping page requests until a
        // response arrives.
        pageLoading = true;
        addToRequestQueue(new GalvaNexRequest(ApiEndpoint.GETBANKOCOUPONLINES, request, BankoCouponLinesResponse.class,
                responseListener, new BankoErrorListener(getActivity())));
    }

    public final Response.Listener<BankoCouponLinesResponse> responseListener = new Response.Listener<BankoCouponLinesResponse>() {
        @Override
        public void onResponse(BankoCouponLinesResponse response) {
            // Cleared first so that scrolling may request the next page again, even if this
            // response is empty.
            pageLoading = false;
            swipeRefresh.setRefreshing(false);
            // An empty or missing list changes nothing more, so the progress bar stays up if the
            // first page comes back empty.
            if (response != null && response.getCouponLines() != null && response.getCouponLines().size() > 0) {
                // The first-page cursor means an initial load or a refresh, so a new adapter
                // replaces any earlier pages.
                if (getDateFrom().equals("99999999")) {
                    recyclerView.setAdapter(new BankoCouponAdapter(recyclerView, getContext(), response.getCouponLines()));

                    for (CouponLine couponLine : response.getCouponLines()) {
                        // If any coupon line has a status from "0" to "4", the matchesSharedView
                        // is hidden; the loop stops at the first such line.
                        if (couponLine.getMatchStatus().equals("0") ||
                                couponLine.getMatchStatus().equals("1") ||
                                couponLine.getMatchStatus().equals("2") ||
                                couponLine.getMatchStatus().equals("3") ||
                                couponLine.getMatchStatus().equals("4")) {
                            matchesSharedView.setVisibility(View.GONE);
                            break;
                        }
                    }


                } else {
                    ((BankoCouponAdapter) recyclerView.getAdapter()).addCoupons(response.getCouponLines());
                }

                progressBar.setVisibility(View.GONE);
                swipeRefresh.setVisibility(View.VISIBLE);
                swipeRefresh.setRefreshing(false);
            }
        }
    };

    public final void bindViews() {
        progressBar = rootView.findViewById(R.id.banko_fragment_progressbar);
        swipeRefresh = rootView.findViewById(R.id.banko_fragment_swipe_layout);
        recyclerView = rootView.findViewById(R.id.banko_fragment_recycler);
        matchesSharedView = rootView.findViewById(R.id.layout_banko_fragment_matches_will_be_shared);

        // Sizes are given in dp and converted to pixels; at density 3.0, 60 dp is 180 px and 30 dp
        // is 90 px.
        swipeRefresh.setDistanceToTriggerSync((int) (60 * GalvaNexApplication.displayMetrics.density));
        swipeRefresh.setProgressViewEndTarget(false, (int) (60 * GalvaNexApplication.displayMetrics.density));
        swipeRefresh.setProgressViewOffset(false, (int) (30 * GalvaNexApplication.displayMetrics.density),
                (int) (60 * GalvaNexApplication.displayMetrics.density));
        swipeRefresh.setColorSchemeResources(R.color.lightGreenColor, R.color.lightGreenColor,
                R.color.primaryGreenColor, R.color.primaryGreenColor);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refreshing resets the cursor so the response replaces the list rather than
                // appending to it.
                setDateFrom("99999999");
                loadBankoCoupons();
            }
        });


        recyclerView.addOnScrollListener(new BankoScrollListener());
        recyclerView.setHasFixedSize(true);
        WrapperLinearLayout layoutManager = new WrapperLinearLayout(getActivity());
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Needs non-null arguments, because the cursor is stored in and read from that bundle.
     */
    public final void setDateFrom(String dateFrom) {
        getArguments().putString("key_id_from", dateFrom);
    }

    public final String getDateFrom() {
        // Returns the first-page cursor when no value has been stored.
        return getArguments().getString("key_id_from", "99999999");
    }

    /**
     * Errors still remove the progress bar, stop the refresh spinner and show the list, so the
     * screen is not left blank.
     */
    public class BankoErrorListener extends ErrorHandler {
        public BankoErrorListener(Context context) {
            super(context);
        }

        @Override public void handleError(VolleyError error, int errorCode, BaseResponse errorResponse) {
            super.handleError(error, errorCode, errorResponse);
            progressBar.setVisibility(View.GONE);
            swipeRefresh.setRefreshing(false);
            swipeRefresh.setVisibility(View.VISIBLE);
        }

        @Override public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
        }
    }

    public class BankoScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            BankoCouponAdapter adapter = (BankoCouponAdapter) recyclerView.getAdapter();
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            // Each child currently attached is checked. An ad row whose container has no first
            // child has not been filled yet, so the banner is added once and later scrolls leave
            // it as it is.
            if (layoutManager.getChildCount() > 0) {
                for (int i = 0; i < layoutManager.getChildCount(); i++) {
                    ViewGroup childView = (ViewGroup) layoutManager.getChildAt(i);
                    // view type 10 marks an ad slot
                    if (adapter.getItemViewType(recyclerView.getChildAdapterPosition(childView)) == 10) {
                        if (childView.getChildAt(0) == null) {
                            BannerAds.showAdInGroup(childView, childView.getContext(), "Banko Fragment", 2);
                        }
                    }
                }
            }

            // Paging is only checked while scrolling down.
            if (dy > 0) //check for scroll down
            {
                // The list end is reached when attached children plus the first visible position
                // reach the item count; for example, 5 children from position 15 in 20 items gives
                // 20 >= 20, so the next page is requested.
                if (((layoutManager.getChildCount() + layoutManager.findFirstVisibleItemPosition() >= layoutManager.getItemCount())) &&
                        !pageLoading) {
                    pageLoading = true;
                    // The last coupon's date becomes the cursor, so the response is appended to
                    // the adapter instead of replacing it.
                    setDateFrom(adapter.getLastCouponDate());
                    loadBankoCoupons();
                }
            }
        }
    }
}
