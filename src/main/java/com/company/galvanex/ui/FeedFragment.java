/*
 * Shows a scrolling list of coupons fetched from the server. An integer type, read from the
 * fragment arguments, picks the endpoint, the request fields, the title, the visible filter
 * buttons and the empty-list text. onCreateView reads the type, wires the views in setupViews and
 * requests the first page; that reply goes to refreshListener, which builds a new adapter, while
 * pages asked for by LoadMoreScrollListener go to appendListener, which appends to it. The filter
 * string and the type are shared state read by the fetch, the replies and the scroll listener. Row
 * taps come back through onItemResult, which opens a profile, detail or share screen, or sends a
 * like whose reply updates the tapped coupon in place.
 */
package com.company.galvanex.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.company.galvanex.GalvaNexApplication;
import com.company.galvanex.GalvaNexHomeActivity;
import com.company.galvanex.ConfirmShareActivity;
import com.company.galvanex.CouponDetailActivity;
import com.company.galvanex.ProfileActivity;
import com.company.galvanex.R;
import com.company.galvanex.customcomponent.WrapperLinearLayout;
import com.company.galvanex.ui.base.BaseFragment;
import com.safedk.android.utils.Logger;

import app.ui.adapter.FeedAdapter;
import app.ads.InterstitialAds;
import app.match.model.Coupon;
import app.api.request.GetCouponsRequest;
import app.api.request.SendCouponLikeRequest;
import app.api.response.BaseResponse;
import app.api.response.CouponsResponse;
import app.galvanex.callbacks.ResultHandler;
import app.dialog.DialogUtils;
import app.navigation.FragmentNavigator;
import app.navigation.FragmentType;
import app.galvanex.network.ApiEndpoint;
import app.galvanex.network.ErrorHandler;
import app.network.request.GalvaNexRequest;

import java.util.ArrayList;

public class FeedFragment extends BaseFragment implements ResultHandler {

    /**
     * TAG is also the base of the request tag, so each feed type gets a tag of its own.
     */
    public static final String TAG = "GalvaNex" + FeedFragment.class.getSimpleName();

    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public FeedAdapter adapter;
    public LoadMoreScrollListener scrollListener;
    public SwipeRefreshLayout swipeRefresh;
    public ProgressBar progressBar;
    public TextView emptyText;

    /**
     * Set from the "type" argument in onCreateView and stays 0 when there are no arguments. The
     * values handled here are 0, 5, 10, 15, 16, 17 and 18; any other value follows the default
     * branch of fetchCoupons.
     */
    public int type;

    public RelativeLayout filterLayout;
    public Button openButton;
    public Button wonButton;
    public Button lostButton;
    /**
     * Holds "1", "2" or "3" as set by the three filter buttons. Most types send it as the request
     * status, and type 18 maps it to another status first.
     */
    public String filter = "1"; // default open filter
    /**
     * Shared by onItemResult, sendLike and likeListener: it names the coupon whose like state the
     * next like reply flips.
     */
    public Coupon selectedCoupon;

    @Override
    public String getScreenName() {
        return "Wall/Hot Coupons Fragment";
    }

    @Override
    public int getLayoutId() {
        return R.layout.feed_fragment;
    }

    @Override
    public boolean isRefreshable() {
        return false;
    }

    @Override
    public boolean onHomePressed() {
        // For type 0 the back stack is first cut down to its root before going back one step.
        if (this.type == 0) {
            FragmentNavigator.keepOnlyRoot();
        }
        FragmentNavigator.goBack(1, FeedFragment.this);
        return true;
    }

    @Override
    public void initViews() {
        ((GalvaNexHomeActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.myWall));
    }

    @Override
    public void onItemResult(Coupon coupon, int actionType) {
        // actionType 4 opens the profile, 3 opens the detail, 1 toggles a like and 5 shares. Any
        // other value also opens the detail.
        if (actionType == 4) { // profile page
            Bundle b = new Bundle();
            b.putString("userId", coupon.getUserId());
            Intent intent = new Intent(getActivity(), ProfileActivity.class);
            intent.putExtras(b);
            startActivityWithLog(this, intent);
        } else if (actionType == 3) {
            // Request code 32 marks the detail screen; the same intent is built in the fallback
            // branch below.
            Intent i = new Intent(getActivity(), CouponDetailActivity.class);
            i.putExtra("key_coupon", coupon);
            startActivityForResultLogged(getActivity(), i,
                    32);
        } else if (actionType == 1) {
            selectedCoupon = coupon;
            // addLike is true when the coupon has no liked marker (null or empty), so a tap on an
            // unliked coupon adds a like and a tap on a liked one removes it.
            sendLike(coupon.getCouponId(), !(selectedCoupon.getUserIsLiked() != null && !selectedCoupon.getUserIsLiked().equals("")));
        } else if (actionType == 5) {
            shareCoupon(coupon);
        } else {
            Intent i = new Intent(getActivity(), CouponDetailActivity.class);
            i.putExtra("key_coupon", coupon);
            startActivityForResultLogged(getActivity(), i,
                    32);
        }
    }

    /**
     * Handles the first page and every refresh. It restores the refresh UI, dismisses the dialog
     * that setFilter shows, and replaces the whole list through showCoupons with isPaging false.
     */
    public final Response.Listener<CouponsResponse> refreshListener = new Response.Listener<CouponsResponse>() {
        @Override
        public void onResponse(CouponsResponse response) {
            swipeRefresh.setVisibility(View.VISIBLE);
            swipeRefresh.setRefreshing(false);
            progressBar.setVisibility(View.GONE);
            dismissDialog();

            // Reads the type from the arguments rather than the field; types 10 and 17 hide the
            // filter row.
            if (getArguments().getInt("type") == 10 || getArguments().getInt("type") == 17) {
                filterLayout.setVisibility(View.GONE);
            } else {
                filterLayout.setVisibility(View.VISIBLE);
            }

            // A null response changes nothing beyond the spinner, progress bar and dialog reset
            // above.
            if (response != null) {
                if (response.getCoupons() == null || response.getCoupons().size() == 0) {
                    emptyText.setVisibility(View.VISIBLE);
                    String warningText = "";

                    // Type 16 has a message only for filter "1", and type 17 has one whatever the
                    // filter; any filter without a message leaves the text empty.
                    if (type == 16) {
                        if ("1".equals(filter)) {
                            warningText = getString(R.string.noOpenPossibleWinnerCouponsMessage);
                        }
                    } else if (type == 15) {
                        if ("2".equals(filter)) {
                            warningText = getString(R.string.noWonCoupon);
                        } else if ("1".equals(filter)) {
                            warningText = getString(R.string.noOpenCoupon);
                        } else if ("3".equals(filter)) {
                            warningText = getString(R.string.noLostCoupon);
                        }
                    } else if (type == 17) {
                        warningText = getString(R.string.noOpenPossibleWinnerCouponsMessage);
                    } else {
                        if ("2".equals(filter)) {
                            warningText = getString(R.string.noWonCouponsMessage);
                        } else if ("1".equals(filter)) {
                            warningText = getString(R.string.noOpenCouponsMessage);
                        } else if ("3".equals(filter)) {
                            warningText = getString(R.string.noLostCouponsMessage);
                        }
                    }

                    emptyText.setText(warningText);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    emptyText.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    showCoupons(response.getCoupons(), false);
                }
            }
        }
    };

    public final Response.Listener<CouponsResponse> appendListener = new Response.Listener<CouponsResponse>() {
        @Override
        public void onResponse(CouponsResponse response) {
            // A reply with no coupon list leaves the loading flag set, so no further page is asked
            // for.
            if (response == null || response.getCoupons() == null) return;
            // For type 17 a next page is never shown. An empty list is passed, which hides the
            // footer and leaves loading set, so paging stops after the first page.
            if (type == 17) {
                showCoupons(new ArrayList<Coupon>(), true);//clear coupons list and make empty
            } else {
                showCoupons(response.getCoupons(), true);
            }
        }
    };

    /**
     * Builds one coupon request for the current type and filter and queues it. idFrom is where the
     * page starts, and isPaging picks which listener gets the reply.
     */
    public final void fetchCoupons(String idFrom, final boolean isPaging) {
        String status;
        GetCouponsRequest request = new GetCouponsRequest(null, null, null, null);
        request.setUserId(BaseFragment.getUserId());
        request.setIdFrom(idFrom);

        ApiEndpoint apiEndpoint = ApiEndpoint.GETCOUPONS;

        if (this.type == 10) {
            request.setStatus("1");
            request.setType("3");
            // The first load and every refresh pass "999999"; types 10, 16 and 18 send "0" in its
            // place, while the other types send it unchanged.
            if (idFrom.equalsIgnoreCase("999999")) {
                request.setIdFrom("0");
            }
        } else if (this.type == 5) {
            request.setStatus(filter);
            request.setType("1");
        } else if (this.type == 15) {
            // Type 15 calls its own endpoint with the filter as status and sets no request type.
            apiEndpoint = ApiEndpoint.GETUSERCOUPONS;
            request.setStatus(filter);
        } else if (this.type == 16) {
            request.setStatus(filter);
            request.setType("4");
            if (idFrom.equalsIgnoreCase("999999")) {
                request.setIdFrom("0");
            }
        } else if (this.type == 17) {
            // Type 17 sets neither status nor request type and calls its own endpoint.
            apiEndpoint = ApiEndpoint.GETMOSTPLAYEDCOUPONS;
        } else if (this.type == 18) {
            // Type 18 maps the filter to another status: filter "1" sends status "2", and any
            // other filter, such as "3" from its second visible button, sends "3".
            if ("1".equalsIgnoreCase(filter)) {
                status = "2";
            } else {
                status = "3";
            }
            request.setStatus(status);
            request.setType("5");
            if (idFrom.equalsIgnoreCase("999999")) {
                request.setIdFrom("0");
            }
        } else {
            // Type 0 and any type not matched above send the filter as status with request type
            // "2".
            request.setStatus(filter);
            request.setType("2");
        }

        Class responseClass = CouponsResponse.class;
        Response.Listener responseListener = refreshListener;
        // A next page must append rather than replace, so paging replies go to appendListener.
        if (isPaging) {
            responseListener = appendListener;
        }

        // Errors for first pages and next pages alike go to FeedErrorListener.
        GalvaNexRequest couponsRequest = new GalvaNexRequest<>(apiEndpoint, request, responseClass, responseListener, new FeedErrorListener(getActivity()));
        addToRequestQueue(couponsRequest);
    }


    public final Response.Listener<BaseResponse> likeListener = new Response.Listener<BaseResponse>() {
        @Override
        public void onResponse(BaseResponse response) {
            // A null reply leaves the coupon and its count as they were.
            if (response == null) return;

            // The success handler flips the local state using selectedCoupon, which sendLike's
            // reply sets back to the coupon that was tapped for it. getLikeCount() must hold a
            // plain integer string, or parseInt throws.
            int likeCount = Integer.parseInt(selectedCoupon.getLikeCount());
            // Example: a coupon with like count "7" and no liked marker becomes liked by the
            // current user with count "8"; a second flip brings it back to "7" with an empty
            // marker.
            if (selectedCoupon.getUserIsLiked() != null && !selectedCoupon.getUserIsLiked().equals("")) {
                selectedCoupon.setUserIsLiked("");//dislike
                likeCount--;
            } else {
                selectedCoupon.setUserIsLiked(getUserId());//like
                likeCount++;
            }
            selectedCoupon.setLikeCount(String.valueOf(likeCount));

            // The coupon was changed in place, so the whole list is redrawn rather than one row.
            adapter.notifyDataSetChanged();
        }
    };

    public final void sendLike(String couponId, boolean addLike) {
        final SendCouponLikeRequest request = new SendCouponLikeRequest(BaseFragment.getUserId(), couponId);

        // addLike only picks the endpoint; both endpoints get the same user and coupon ids.
        ApiEndpoint apiEndPoint = addLike ? ApiEndpoint.ADD_COUPON_LIKE : ApiEndpoint.DELETE_COUPON_LIKE;

        // Captured now because selectedCoupon may point at another coupon by the time the reply
        // arrives.
        final Coupon coupon = selectedCoupon;
        // The reply flips the coupon it was sent for, and only while that coupon still has the
        // state the request changes (a second tap before the reply sends the same request).
        GalvaNexRequest likeRequest = new GalvaNexRequest<>(apiEndPoint, request, BaseResponse.class,
                (Response.Listener<BaseResponse>) response -> {
                    if (addLike == (coupon.getUserIsLiked() == null || coupon.getUserIsLiked().equals(""))) {
                        selectedCoupon = coupon;
                        likeListener.onResponse(response);
                    }
                }, null);
        addToRequestQueue(likeRequest);
    }

    public final void shareCoupon(Coupon coupon) {
        // Without a valid session an error dialog is shown and no share screen opens.
        if (!GalvaNexApplication.session.isSessionValid()) {
            DialogUtils.showError(getActivity(), getString(R.string.parseError));
            return;
        }

        Intent shareCouponIntent = new Intent(getActivity(), ConfirmShareActivity.class);
        shareCouponIntent.putExtra("key_coupon", coupon);
        // The session profile is cast to Parcelable so it can travel in the intent; request code
        // 22 marks the share screen.
        shareCouponIntent.putExtra("key_profile", (Parcelable) GalvaNexApplication.session.profile);
        startActivityForResultLogged(getActivity(), shareCouponIntent,
                22);
        // Replaces the default opening animation of the share screen with a grow-from-corner one.
        getActivity().overridePendingTransition(R.anim.grow_from_top_right, 0);
    }


    public final void setupViews() {
        recyclerView = rootView.findViewById(R.id.feedRV);
        recyclerView.setHasFixedSize(true);

        scrollListener = new LoadMoreScrollListener();
        recyclerView.addOnScrollListener(scrollListener);
        emptyText = rootView.findViewById(R.id.emptyContentText);
        swipeRefresh = rootView.findViewById(R.id.swipeSRL);
        // Distances are given in dp and turned into pixels with the screen density; at density
        // 2.0, 60 dp becomes 120 px.
        swipeRefresh.setDistanceToTriggerSync((int) (60 * GalvaNexApplication.displayMetrics.density));
        swipeRefresh.setProgressViewEndTarget(false, (int) (60 * GalvaNexApplication.displayMetrics.density));
        swipeRefresh.setProgressViewOffset(false, (int) (30 * GalvaNexApplication.displayMetrics.density), (int) (60 * GalvaNexApplication.displayMetrics.density));

        swipeRefresh.setColorSchemeResources(R.color.lightGreenColor, R.color.lightGreenColor,
                R.color.primaryGreenColor, R.color.primaryGreenColor);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe reloads from the first page with the start marker and replaces the list.
                fetchCoupons("999999", false);
            }
        });

        progressBar = rootView.findViewById(R.id.progress);

        filterLayout = rootView.findViewById(R.id.feed_fragment_coupon_filter_layout);
        openButton = rootView.findViewById(R.id.feed_fragment_coupon_filter_open_button);
        wonButton = rootView.findViewById(R.id.feed_fragment_coupon_filter_won_button);
        lostButton = rootView.findViewById(R.id.feed_fragment_coupon_filter_lost_button);
        // Type 16 keeps the open and won buttons, types 5 and 17 hide all three, and type 18 hides
        // won and relabels the other two, so its buttons still send "1" and "3".
        if (type == 16) {
            lostButton.setVisibility(View.GONE);
        }
        if (type == 17) {
            lostButton.setVisibility(View.GONE);
            openButton.setVisibility(View.GONE);
            wonButton.setVisibility(View.GONE);
        }
        if (type == 5) {
            lostButton.setVisibility(View.GONE);
            wonButton.setVisibility(View.GONE);
            openButton.setVisibility(View.GONE);
        }
        if (type == 18) {
            wonButton.setVisibility(View.GONE);
            openButton.setText(R.string.selectedBombCouponsFirstFilter);
            lostButton.setText(R.string.selectedBombCouponsSecondFilter);
        }

        // Each button sends a fixed filter value.
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFilter("1");
            }
        });
        wonButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFilter("2");
            }
        });
        lostButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFilter("3");
            }
        });
    }

    public final void setFilter(String filterSelection) {
        // Choosing the filter already active returns before any restyle or fetch.
        if (filterSelection.equalsIgnoreCase(filter)) {
            return;
        }


        // Every button is reset to the inactive look before one is highlighted, so only one button
        // looks active.
        openButton.setTextColor(getResources().getColor(R.color.lightGreenColor));
        wonButton.setTextColor(getResources().getColor(R.color.lightGreenColor));
        lostButton.setTextColor(getResources().getColor(R.color.lightGreenColor));

        openButton.setBackgroundResource(R.drawable.standings_tab_button_left_background);
        wonButton.setBackgroundResource(R.drawable.standings_tab_button_middle_background);
        lostButton.setBackgroundResource(R.drawable.standings_tab_button_right_background);

        if (filterSelection.equalsIgnoreCase("1")) {
            openButton.setTextColor(getResources().getColor(R.color.white));
            openButton.setBackgroundResource(R.drawable.standings_tab_button_left_active_background);
        } else if (filterSelection.equalsIgnoreCase("2")) {
            wonButton.setTextColor(getResources().getColor(R.color.white));
            wonButton.setBackgroundResource(R.drawable.standings_tab_button_middle_active_background);
        } else {
            lostButton.setTextColor(getResources().getColor(R.color.white));
            lostButton.setBackgroundResource(R.drawable.standings_tab_button_right_active_background);
        }

        filter = filterSelection;
        // The dialog is dismissed by refreshListener when the reply arrives; the fetch restarts
        // from the first page with the new filter.
        showDialog();
        fetchCoupons("999999", false);
    }

    public final void showCoupons(ArrayList<Coupon> betsList, boolean isPaging) {
        // An empty page leaves loading set to true, so the scroll listener stops asking for more
        // pages. A non-empty first page clears the flag at once; a next page clears it only once
        // its rows are in, after the footer's fade, so that no scroll asks for it again.
        final boolean lastPage = betsList.size() == 0;
        scrollListener.setLoading(isPaging || lastPage);

        if (isPaging) {
            if (betsList.size() == 0) {
                adapter.setFooterVisible(false);
            } else {
                adapter.setFooterVisible(true);
            }
            adapter.appendCoupons(betsList, () -> scrollListener.setLoading(lastPage));
        } else {
            // A first page or refresh builds a new layout manager and adapter, so earlier rows and
            // the scroll position are dropped. The new layout manager is the one the scroll
            // listener reads.
            layoutManager = new WrapperLinearLayout(getActivity());
            recyclerView.setLayoutManager(layoutManager);

            adapter = new FeedAdapter(recyclerView, getActivity(), betsList, FeedFragment.this);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Asks for the next page when the list is scrolled near its end. A loading flag, set and
     * cleared by showCoupons, keeps it to one request at a time.
     */
    public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

        /**
         * Starts true so no page is asked for before the first page has arrived.
         */
        public boolean loading = true;
        public int prefetchDistance = 1;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            int totalItemCount = layoutManager.getItemCount();
            // With prefetchDistance 1, a list of 20 rows asks for more once position 19, its last
            // row, is visible: 19 + 1 = 20, and 20 <= 20.
            int lastVisibleItem = layoutManager.findLastVisibleItemPosition() + prefetchDistance;


            if (!loading && totalItemCount <= lastVisibleItem) {
                String idFrom = "";
                // Types 10, 18 and 16 page by the probability of the last coupon. All other types
                // page by the id of the last coupon.
                if (type == 10
                        || type == 18
                        || type == 16) {
                    idFrom = adapter.getLastProbability();
                } else {
                    idFrom = adapter.getLastCouponId();
                }
                fetchCoupons(idFrom, true);
                // The flag stays set until the page's rows are in. An error response never
                // clears it, so paging stays stopped after a failure.
                loading = true;
            }
        }

        public void setLoading(boolean loading) {
            this.loading = loading;
        }
    }

    /**
     * Runs the shared error handling, then restores the spinner, progress bar and list container
     * so the screen does not stay in its loading state.
     */
    public class FeedErrorListener extends ErrorHandler {
        public FeedErrorListener(Context context) {
            super(context);
        }

        @Override
        public void handleError(VolleyError error, int statusCode, BaseResponse errorResponse) {
            super.handleError(error, statusCode, errorResponse);

            swipeRefresh.setRefreshing(false);
            progressBar.setVisibility(View.GONE);
            swipeRefresh.setVisibility(View.VISIBLE);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        FragmentNavigator.getHomeActivity().setCurrentFragment(this);
        setFragmentType(FragmentType.FEED_PAGE);
        Bundle b = getArguments();
        // Without arguments the type keeps its default of 0 and the title is left as it is.
        if (b != null) {
            type = b.getInt("type");
            // Each known type sets its own title; other values leave the title unchanged.
            if (this.type == 0) {
                ((GalvaNexHomeActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.myWall));
            } else if (this.type == 5) {
                ((GalvaNexHomeActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.hotCoupons));
            } else if (this.type == 10) {
                ((GalvaNexHomeActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.wonBombCoupons));
            } else if (this.type == 15) {
                ((GalvaNexHomeActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.myCoupons));
            } else if (this.type == 16) {
                ((GalvaNexHomeActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.couponsMayWin));
            } else if (this.type == 17) {
                ((GalvaNexHomeActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.mostPlayedCoupons));
            } else if (this.type == 18) {
                ((GalvaNexHomeActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.selectedBombCoupons));
            }
        }


        // setupViews must run before the first fetch, because the reply listeners and the error
        // handler use the views it looks up.
        setupViews();
        // Entering types 16, 17 and 18 may show an interstitial ad before the list loads.
        if (type == 17 || type == 16 || type == 18) {
            InterstitialAds.showInterstitialIfDue(getActivity(), true, false);
        }
        fetchCoupons("999999", false);
        return rootView;
    }

    /**
     * Logs a fixed message, then starts the activity for a result from the given activity, so that
     * activity receives the result. A null intent returns without starting anything.
     */
    public static void startActivityForResultLogged(FragmentActivity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/FragmentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null)
            return;
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public String getRequestTag() {
        // One tag per feed type: the feed this one replaces is destroyed after this one has queued
        // its first page, and BaseFragment.onDestroy cancels every request of its tag.
        return TAG + type;
    }
}
