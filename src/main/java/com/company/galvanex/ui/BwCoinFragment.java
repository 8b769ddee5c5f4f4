/*
 * Lets the user earn coins by watching a rewarded video ad. onAttach creates the rewarded ad,
 * attaches adListener, opens a blocking progress dialog and starts loading. Tapping the
 * watch-video layout shows the ad if it is ready. When the ad SDK reports a reward, requestCoins
 * sends a coin package request. A successful reply stores the returned coin amount in the session
 * profile, refreshes the home activity's coin display and shows a success dialog whose action
 * loads a new ad if none is ready. adListener reloads after the ad is hidden or fails to display,
 * and retries failed loads after a growing delay.
 */
package com.company.galvanex.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.company.galvanex.GalvaNexApplication;
import com.company.galvanex.GalvaNexHomeActivity;
import com.company.galvanex.R;
import com.company.galvanex.ui.base.BaseFragment;

import app.api.request.AddCoinPackageRequest;
import app.api.response.BaseResponse;
import app.ads.InterstitialAds;
import app.galvanex.network.ApiEndpoint;
import app.galvanex.network.ErrorHandler;
import app.dialog.DialogUtils;
import app.navigation.FragmentNavigator;
import app.navigation.FragmentType;
import app.network.request.GalvaNexRequest;

import java.util.concurrent.TimeUnit;

public class BwCoinFragment extends BaseFragment {
    public final static String TAG = "GalvaNex" + BwCoinFragment.class.getSimpleName();
    public MaxRewardedAd rewardedAd;
    /**
     * Consecutive load failures; onAdLoaded resets it to 0, and onAdLoadFailed uses it to size the
     * retry delay.
     */
    public int retryCount;

    public final MaxRewardedAdListener adListener = new MaxRewardedAdListener() {
        @Override
        public void onAdLoaded(final MaxAd maxAd) {
            retryCount = 0;
            dismissDialog();
        }

        @Override
        public void onAdLoadFailed(final String adUnitId, final int errorCode) {
            dismissDialog();
            // Retry with an exponentially growing delay, capped at 64 seconds.
            retryCount++;
            // The first failure waits 2 s and the third 8 s; from the sixth on, Math.min holds the
            // exponent at 6.
            long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryCount)));
            // new Handler() posts to the looper of the thread that runs this callback, so the
            // retried loadAd runs on that thread.
            new Handler().postDelayed(() -> rewardedAd.loadAd(), delayMillis);
        }

        @Override
        public void onAdDisplayFailed(final MaxAd maxAd, final int errorCode) {
            dismissDialog();
            // Load the next ad.
            rewardedAd.loadAd();
        }

        @Override
        public void onAdHidden(final MaxAd maxAd) {
            // Rewarded ad is hidden. Pre-load the next ad
            rewardedAd.loadAd();
        }

        @Override
        public void onAdClicked(final MaxAd maxAd) {
        }

        @Override
        public void onUserRewarded(final MaxAd maxAd, final MaxReward maxReward) {
            // Each reward triggers one request for package id "1"; the new balance comes from the
            // server reply, not from maxReward.
            requestCoins("1");
        }

        @Override
        public void onAdDisplayed(final MaxAd maxAd) {
        }

        @Override
        public void onRewardedVideoStarted(final MaxAd maxAd) {
        }

        @Override
        public void onRewardedVideoCompleted(final MaxAd maxAd) {

        }
    };

    @Override
    public boolean onHomePressed() {
        FragmentNavigator.goBack(0, this);
        return true;
    }

    @Override
    @SuppressLint("InlinedApi")
    public void initViews() {
        ((GalvaNexHomeActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.freeBwCoind));
    }

    public final Response.Listener<BaseResponse> coinResponseListener = new Response.Listener<BaseResponse>() {
        @Override
        public void onResponse(final BaseResponse response) {
            final FragmentActivity activity = getActivity();
            // The reply can arrive after the fragment is detached; getString and the dialogs below
            // need an attached activity.
            if (activity != null && isAdded()) {
                dismissDialog();

                if (response != null && response.getSuccess()) {
                    // The balance is replaced by the server's coin amount rather than incremented
                    // locally.
                    GalvaNexApplication.session.profile.setCoins(response.getCoinAmount());
                    if (activity instanceof GalvaNexHomeActivity)
                        ((GalvaNexHomeActivity) activity).refreshUserCoins();
                    DialogUtils.showSuccessNonCancelable(activity, String.format(getString(R.string.adcolony_bw_coin_succes),
                            InterstitialAds.centsToAmount(GalvaNexApplication.session.profile.getCoins())), () -> {
                        // Loads a new ad only if none is ready, so a ready ad is not reloaded.
                        if (!rewardedAd.isReady())
                            rewardedAd.loadAd();
                    });
                }
            }
        }
    };

    @Override
    public void showDialog() {
        getActivity().runOnUiThread(() -> {
            progressDialog = new Dialog(getActivity(), R.style.customDialogTheme);
            progressDialog.setContentView(R.layout.loading_view);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        });
    }

    public final void requestCoins(final String packageId) {
        final AddCoinPackageRequest request = new AddCoinPackageRequest(packageId, getUserId(), null);

        addToRequestQueue(new GalvaNexRequest<>(ApiEndpoint.BW_UPDATE_ADD_BWCOIN_PACKAGE_FOR_USER, request, BaseResponse.class,
                coinResponseListener, new CoinErrorListener(getActivity())));
    }

    @Override
    public void onAttach(@NonNull final Context context) {
        // The ad is created and starts loading here, before the view exists, so it can be ready by
        // the time the user taps the video layout; the dialog opened here is closed by onAdLoaded
        // or onAdLoadFailed.
        super.onAttach(context);

        final String UNIT_ID = "YOUR_MAX_AD_UNIT_ID";
        rewardedAd = MaxRewardedAd.getInstance(UNIT_ID, getActivity());
        rewardedAd.setListener(adListener);


        showDialog();
        rewardedAd.loadAd();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        FragmentNavigator.getHomeActivity().setCurrentFragment(this);
        setFragmentType(FragmentType.REWARD_VIDEO_FRAGMENT);

        LinearLayout watchVideoLayout = rootView.findViewById(R.id.get_bw_coin_video_layout);
        watchVideoLayout.setOnClickListener(v -> {
            // Any open progress dialog is closed first. If the ad is not ready, only a toast is
            // shown, and loading continues through the retries in adListener.
            dismissDialog();
            if (rewardedAd.isReady()) {
                rewardedAd.showAd();
            } else {
                Toast.makeText(getActivity(), R.string.an_error_occured_in_loading_video, Toast.LENGTH_LONG).show();
            }
        });

        return rootView;
    }

    public class CoinErrorListener extends ErrorHandler {

        public CoinErrorListener(final Context ctx) {
            super(ctx);
        }

        @Override
        public void handleError(final VolleyError err, final int statusCode, final BaseResponse response) {
            super.handleError(err, statusCode, response);

        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // The dialog is closed before the base error handling runs.
            dismissDialog();
            super.onErrorResponse(error);
        }
    }

    @Override
    public String getRequestTag() {
        return TAG;
    }


    @Override
    public boolean isRefreshable() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_get_bw_coin_new;
    }

    @Override
    public String getScreenName() {
        return "Free Coin Fragment";
    }
}
