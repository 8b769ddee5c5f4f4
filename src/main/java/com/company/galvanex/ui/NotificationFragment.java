/*
 * Lists the user's notifications and opens coupon details from them. onCreateView registers this
 * fragment as the current one, binds the list and requests the notifications. A non-empty response
 * stores the joined notification ids in GcmPreferences, replaces the app-wide notification list
 * and attaches a new adapter. A row tap marks the matching app-wide entry as read. The adapter's
 * click callback fetches a coupon for certain push types and opens CouponDetailActivity with the
 * first coupon returned.
 */
package com.company.galvanex.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.company.galvanex.GalvaNexApplication;
import com.company.galvanex.GalvaNexHomeActivity;
import com.company.galvanex.CouponDetailActivity;
import com.company.galvanex.R;
import com.company.galvanex.ui.base.BaseFragment;
import com.safedk.android.utils.Logger;

import app.ui.adapter.NotificationAdapter;
import app.match.model.Notification;
import app.api.request.GetCouponRequest;
import app.api.request.GetNotificationRequest;
import app.api.response.BaseResponse;
import app.api.response.CouponResponse;
import app.api.response.NotificationResponse;
import app.dialog.DialogUtils;
import app.navigation.FragmentNavigator;
import app.navigation.FragmentType;
import app.galvanex.network.ApiEndpoint;
import app.galvanex.network.ErrorHandler;
import app.network.request.GalvaNexRequest;
import app.navigation2.GcmPreferences;

import java.util.ArrayList;

public class NotificationFragment extends BaseFragment implements
        AdapterView.OnItemClickListener, NotificationAdapter.NotificationClickListener {

    public static final String TAG = "GalvaNex" + NotificationFragment.class.getSimpleName();

    public ListView notificationListView;
    public NotificationAdapter adapter;
    public ProgressBar progressBar;


    /**
     * The spinner is hidden and the list shown for any response. A null or empty list leaves the
     * current adapter and stored ids unchanged. Ids are joined with a trailing comma, so ids 12
     * and 15 give "12,15,".
     */
    public final Response.Listener<NotificationResponse> notificationsListener = new Response.Listener<NotificationResponse>() {
        @Override
        public void onResponse(NotificationResponse response) {
            progressBar.setVisibility(View.GONE);
            notificationListView.setVisibility(View.VISIBLE);

            if (response != null && response.getNotifications() != null && response.getNotifications().size() > 0) {
                String notificationIds = "";
                for (Notification notification : response.getNotifications()) {
                    notificationIds += notification.getObjectId() + ",";
                }
                GcmPreferences.setNotification(getActivity(), notificationIds);
                setNotificationItems(response.getNotifications());
            }
        }
    };

    /**
     * Only the first coupon is passed to CouponDetailActivity, with request code 32. An empty or
     * missing coupon list opens nothing.
     */
    public Response.Listener<CouponResponse> couponListener = (couponResponse) -> {
        if (couponResponse.getCoupons() != null && couponResponse.getCoupons().size() > 0) {
            Intent intent = new Intent(getActivity(), CouponDetailActivity.class);
            intent.putExtra("key_coupon", couponResponse.getCoupons().get(0));
            startActivityForResultLogged(getActivity(), intent, 32);
            getActivity().overridePendingTransition(R.anim.grow_from_top_right, 0);
        }
    };


    @Override
    public int getLayoutId() {
        return R.layout.notification_fragment;
    }

    @Override
    public boolean onHomePressed() {
        FragmentNavigator.goBack(0, this);
        return true;
    }

    @Override
    @SuppressLint("InlinedApi")
    public void initViews() {
        ((GalvaNexHomeActivity) getActivity()).getSupportActionBar()
                .setTitle(getString(R.string.notifications));
    }

    @Override
    public String getRequestTag() {
        return TAG;
    }

    @Override
    public String getScreenName() {
        return "Noticifations Fragment";
    }

    @Override
    public boolean isRefreshable() {
        return true;
    }

    public final void loadNotifications() {
        GetNotificationRequest notificationRequest = new GetNotificationRequest(BaseFragment.getUserId());
        addToRequestQueue(new GalvaNexRequest<>(ApiEndpoint.GETNOTIFICATION,
                notificationRequest, NotificationResponse.class,
                notificationsListener, new NotificationErrorHandler(getActivity())));
    }

    /**
     * The app-wide list is refilled with the same items in the same order as the adapter, so
     * onItemClick can index it by row position.
     */
    public final void setNotificationItems(ArrayList<Notification> data) {
        GalvaNexApplication.appSettings.getNotifications().clear();
        GalvaNexApplication.appSettings.getNotifications().addAll(data);
        adapter = new NotificationAdapter(getActivity(), data, this);
        notificationListView.setAdapter(adapter);
    }

    public final void bindViews() {
        notificationListView = rootView.findViewById(R.id.notificationLV);
        notificationListView.setOnItemClickListener(this);
        progressBar = rootView.findViewById(R.id.progress);
    }

    /**
     * Push types "6", "4", "5" and "2" each request the coupon whose id is the notification's
     * object id, and the result goes to couponListener. Any other type does nothing, and fetch
     * errors are dropped by EmptyErrorListener.
     */
    @Override
    public void onNotificationClick(Notification notification) {
        if (notification.getPushType().equals("6")) {
            GetCouponRequest couponRequest = new GetCouponRequest(BaseFragment.getUserId(), notification.getObjectId());
            addToRequestQueue(new GalvaNexRequest<>(ApiEndpoint.GET_COUPON, couponRequest,
                    CouponResponse.class, couponListener, new EmptyErrorListener()));
        } else if (notification.getPushType().equals("4") ||
                notification.getPushType().equals("5") ||
                notification.getPushType().equals("2")) {
            GetCouponRequest couponRequest = new GetCouponRequest(BaseFragment.getUserId(), notification.getObjectId());
            addToRequestQueue(new GalvaNexRequest<>(ApiEndpoint.GET_COUPON, couponRequest,
                    CouponResponse.class, couponListener, new EmptyErrorListener()));
        }
    }

    /**
     * Writes a fixed debug log line, then returns without starting anything if the intent is null.
     */
    public static void startActivityForResultLogged(FragmentActivity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/FragmentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }


    /**
     * Shows the server's detail text when an error body was parsed. In every case it then hides
     * the spinner and shows the list, so a failed load does not leave the spinner up.
     */
    public class NotificationErrorHandler extends ErrorHandler {
        public NotificationErrorHandler(Context context) {
            super(context);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
        }

        @Override
        public void handleError(VolleyError error, int code, BaseResponse errorResponse) {
            super.handleError(error, code, errorResponse);
            if (errorResponse != null) {
                DialogUtils.showError(getActivity(), errorResponse.getDetail());
            }

            progressBar.setVisibility(View.GONE);
            notificationListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Ignores every error, so a failed coupon fetch gives no feedback.
     */
    public class EmptyErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The fragment is registered with the home activity and given its type before the views
        // are bound and the load starts.
        FragmentNavigator.getHomeActivity().setCurrentFragment(this);
        setFragmentType(FragmentType.NOTIFICATION_PAGE);
        bindViews();
        loadNotifications();
        return rootView;
    }

    /**
     * The position indexes the app-wide list that setNotificationItems fills in adapter order.
     * Entries already read are left as they are. An unread entry gets a transparent row background
     * and is marked read at that position.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (GalvaNexApplication.appSettings.getNotifications().get(position).isRead()) {
            return;
        } else {
            view.setBackgroundColor(getActivity().getResources().getColor(R.color.transparentColor));
            GalvaNexApplication.appSettings.markAsRead(position);
        }

    }
}
