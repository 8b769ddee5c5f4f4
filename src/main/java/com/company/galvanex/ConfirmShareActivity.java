/*
 * Lets the user share a coupon received through the intent extra "key_coupon" and shows the
 * sharer's profile from the "key_profile" extra. onCreate fills the profile header, coupon preview
 * and banner ad, then wires the share button. A click builds a PostCouponRequest and queues it.
 * Its outcome comes back through either responseListener or CouponShareErrorListener. The share
 * button's text doubles as the in-flight flag that both callbacks reset.
 */
package com.company.galvanex;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.company.galvanex.customcomponent.CouponView;
import com.company.galvanex.customcomponent.RobotoMediumTextView;
import com.company.galvanex.customcomponent.RobotoRegularEditText;
import com.company.galvanex.customcomponent.RobotoRegularTextView;
import com.company.galvanex.ui.base.BaseActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import app.galvanex.network.ApiEndpoint;
import app.galvanex.network.ErrorHandler;
import app.ads.CircleTransform;
import app.api.request.PostCouponRequest;
import app.api.response.BaseResponse;
import app.api.response.ProfileResponse;
import app.dialog.DialogUtils;
import app.match.model.Coupon;
import app.network.request.GalvaNexRequest;
import app.ui.adapter.SearchAdapter2;
import app.ui.adapter.SearchAdapter3;
import app.util.DateUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class ConfirmShareActivity extends BaseActivity {
    public static final String TAG = "GalvaNex" + ConfirmCouponActivity.class.getSimpleName();
    public RobotoMediumTextView shareButton;

    @Override
    public String getLogTag() {
        return TAG;
    }

    /**
     * The order matters only in that every setup step needs the layout inflated by setContentView
     * first.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_coupon);

        setupUserProfile();
        setupCouponView();
        loadAdView();
        setupShareButton();
    }

    public final void loadAdView() {
        AdView adView = findViewById(R.id.activity_share_coupon_ad_view);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * The click handler acts only while the button reads share_now. Switching the text to sharing
     * before queueing makes further taps do nothing until a callback restores the text.
     */
    public final void setupShareButton() {
        shareButton = findViewById(R.id.activity_share_coupon_share_buton);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(shareButton.getText().equals(getString(R.string.share_now))){
                    Coupon coupon = getIntent().getParcelableExtra("key_coupon");
                    RobotoRegularEditText messageTV = findViewById(R.id.messageTV);

                    // The request carries the received coupon object itself, mutated in place. It
                    // is turned into a new, non-owned share entry whose relatedCouponId points
                    // back at the original couponId. Its own couponId is blanked, and its
                    // counters, odds and probabilities are cleared to empty strings.
                    PostCouponRequest request = new PostCouponRequest();
                    shareButton.setText(R.string.sharing);
                    request.setUserId(getUserId());
                    request.setCoupon(coupon);
                    request.getCoupon().setUsername(getUsername());
                    request.getCoupon().setBwProbability("");
                    request.getCoupon().setUserId(getUserId());
                    request.getCoupon().setDateTime(DateUtils.currentTimeMillis());
                    request.getCoupon().setIsCouponOwner("0");
                    request.getCoupon().setStatus("");
                    request.getCoupon().setTotalCouponBWProbability("");
                    request.getCoupon().setTotalCouponOdd("");
                    request.getCoupon().setUserIsLiked("");
                    request.getCoupon().setCouponBWCoinAmount("");
                    request.getCoupon().setShareCount("");
                    request.getCoupon().setCommentCount("");
                    // The user's optional message from messageTV travels as the share's
                    // userComment.
                    request.getCoupon().setUserComment(messageTV.getText().toString());
                    request.getCoupon().setLikeCount("");
                    // The original id is read before the next line blanks couponId on the same
                    // object, so these two lines must not be swapped.
                    request.getCoupon().setRelatedCouponId(coupon.getCouponId());
                    request.getCoupon().setCouponId("");
                    // A fresh, empty nested Coupon is attached as sharedCoupon with only status,
                    // owner flag "1" and coin amount set.
                    request.getCoupon().setSharedCoupon(new Coupon());
                    request.getCoupon().getSharedCoupon().setStatus("");

                    request.getCoupon().getSharedCoupon().setIsCouponOwner("1");
                    request.getCoupon().getSharedCoupon().setCouponBWCoinAmount("");
                    addToRequestQueue(new GalvaNexRequest<>(ApiEndpoint.SHARE_COUPON, request, BaseResponse.class,
                            responseListener, new CouponShareErrorListener(getActivity())));

                }
            }
        });
    }

    /**
     * The coupon is rendered read-only. The row-click and value callbacks are empty lambdas, and
     * the line count sizes the view before setData fills it.
     */
    public final void setupCouponView() {
        Coupon coupon = getIntent().getParcelableExtra("key_coupon");
        CouponView couponView = findViewById(R.id.activity_share_coupon_coupon_view);
        couponView.buildCoupon(coupon.getCouponLines().size(), false, true);
        couponView.setData(coupon, (couponItem, position) -> {
        }, value -> {
        });
    }

    /**
     * The username is set outside the try, so it still shows if any image load throws. Flag images
     * are local drawables looked up by the names the two adapters derive from the profile's flag
     * URLs.
     */
    public final void setupUserProfile() {
        ProfileResponse response = getIntent().getParcelableExtra("key_profile");
        RobotoRegularTextView userName = findViewById(R.id.userNameTV);
        ImageView userPicImg = findViewById(R.id.userPicImg);
        ImageView userTeamImg = findViewById(R.id.userTeamImg);
        ImageView userCountryImg = findViewById(R.id.userCountryImg);

        userName.setText(response.getUsername());
        try {
            Picasso.with(this)
                    .load(getResources().getIdentifier(SearchAdapter3.resolveDrawableName(response.getTeamFlagImageUrl(),this), "drawable",
                            this.getPackageName())).into(userTeamImg);
            Picasso.with(this)
                    .load(getResources().getIdentifier(SearchAdapter2.toResourceName(response.getCountryFlagImageUrl()), "drawable", this.getPackageName()))
                    .into(userCountryImg);

            // The avatar comes from the profile-image service keyed by user id.
            RequestCreator requestCreator = Picasso.with(this)
                    .load("https://ws.coupons.example/images/profile/" + response.getUserId() + ".png");
            // Resizes to 100 dp in pixels, e.g. density 2.0 gives 200 x 200 px, before cropping to
            // a circle. The user_male drawable shows while loading and on failure.
            requestCreator.resize(
                    (int) (100 * GalvaNexApplication.displayMetrics.density),
                    (int) (100 * GalvaNexApplication.displayMetrics.density));
            requestCreator.placeholder(R.drawable.user_male);
            requestCreator
                    .transform(new CircleTransform())
                    .error(R.drawable.user_male)
                    .into(userPicImg);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Handles network-level failures of the share request. After the base handling it shows the
     * share error dialog and restores the share_now text so the user can retry.
     */
    public class CouponShareErrorListener extends ErrorHandler {

        public CouponShareErrorListener(Context context) {
            super(context);
        }

        @Override
        public void handleError(VolleyError error, int statusCode, BaseResponse response) {
            super.handleError(error, statusCode, response);

        }

        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            DialogUtils.showError(getActivity(), getString(R.string.errorCouponShareMessage));
            shareButton.setText(R.string.share_now);
        }
    }

    /**
     * Applies a shrink-to-top-right exit animation with no enter animation on every close path,
     * including the one after a successful share.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.shrink_to_top_right);
    }

    /**
     * On success it stores the returned coin balance in the session profile, then finishes. The
     * success dialog is posted 200 ms later via a Handler on the current looper. On failure it
     * re-enables sharing and shows the first available message: detail, else a non-empty RError
     * message, else the generic share error.
     */
    public final Response.Listener<BaseResponse> responseListener = new Response.Listener<BaseResponse>() {
        @Override
        public void onResponse(BaseResponse response) {
            dismissDialog();
            if (response != null) {
                if (response.getSuccess()) {
                    GalvaNexApplication.session.profile.setBwCoin(response.getCoinAmount());
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtils.showSuccess(getActivity(), getString(R.string.successCouponShareMessage), null);
                        }
                    }, 200);
                    finish();
                } else {
                    shareButton.setText(R.string.share_now);
                    if (response.getDetail() != null) {
                        DialogUtils.showError(getActivity(), response.getDetail());
                    } else if (response.getRError() != null && response.getRError().getMessage() != null && response.getRError().getMessage().length() > 0) {
                        DialogUtils.showError(getActivity(), response.getRError().getMessage());
                    } else {
                        DialogUtils.showError(getActivity(), getString(R.string.errorCouponShareMessage));
                    }
                }
            }
        }
    };
}
