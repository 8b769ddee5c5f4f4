/*
 * Shows the coupon to be placed, either one passed in the launching intent or one built from the
 * odds selected elsewhere in the app, and posts it with the user's comment and stake. onCreate
 * binds the views, fills the header from the session profile and builds the coupon list. onClick
 * reads the stake and total odds from the adapter and calls submitCoupon, which switches the
 * button to its busy state, shows a blocking loading dialog and queues the request. The response
 * listener or CouponErrorListener then restores the button. On success the shared selection is
 * cleared and the screen finishes with a result that asks the caller to clear its selected odds.
 */
package com.company.galvanex;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.company.galvanex.customcomponent.WrapperLinearLayout;
import com.company.galvanex.ui.base.BaseActivity;
import com.facebook.ads.AdView;
import com.safedk.android.utils.Logger;

import app.galvanex.network.ApiEndpoint;
import app.galvanex.network.ErrorHandler;
import app.network.request.GalvaNexRequest;
import app.ads.AlertDialogHelper;
import app.ads.BannerAds;
import app.ads.CircleTransform;
import app.ads.InterstitialAds;
import app.ui.adapter.CouponAdapter;
import app.ui.adapter.SearchAdapter2;
import app.ui.adapter.SearchAdapter3;
import app.match.model.Coupon;
import app.match.model.CouponLine;
import app.form.filter.BalanceErrorCode;
import app.api.request.PostCouponRequest;
import app.api.response.BaseResponse;
import app.util.DateUtils;
import app.dialog.DialogUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class ConfirmCouponActivity extends BaseActivity implements
		View.OnClickListener, AlertDialogHelper.ConfirmCallback {
	/**
	 * Prefix joined with the simple class name; getLogTag returns it.
	 */
	public static final String TAG = "GalvaNex"
			+ ConfirmCouponActivity.class.getSimpleName();
	/**
	 * Stays null when there is neither an intent coupon nor any selected odds, and onClick then
	 * ignores every tap.
	 */
	public CouponAdapter couponAdapter;
	public NestedScrollView scrollView;
	public EditText commentInput;
	public RecyclerView couponList;
	public LinearLayoutManager layoutManager;
	public TextView shareButton;
	/**
	 * The coupon being confirmed; submitCoupon fills its fields in place before sending.
	 */
	public Coupon coupon;
	public AdView adView;
	public LinearLayout rootLayout;
	// Global Variables for the Corner Views
	public ImageView userPicImage;
	public TextView userNameText;
	public ImageView countryImage;
	public ImageView teamImage;

	/**
	 * Successful response from server.
	 * 
	 */
	public final Response.Listener<BaseResponse> couponResponseListener = new Response.Listener<BaseResponse>() {
		@Override
		public void onResponse(BaseResponse response) {
			// The button and keyboard are restored before the null check, so even a null response
			// leaves the screen usable; refreshBetButton also dismisses the loading dialog.
			getShareButton(ConfirmCouponActivity.this).setEnabled(true);
			refreshBetButton(ConfirmCouponActivity.this);
			hideKeyboardAfterResponse(ConfirmCouponActivity.this);
			if (response == null)
				return;
			if (response.getSuccess()) {
				// Success empties the app-wide quick-stake map and takes the new coin balance from
				// the response.
				GalvaNexApplication.selectedOdds.clear();
				GalvaNexApplication.session.profile.setBwCoin(response.getCoinAmount());
				// The vote prompt is due when the stored time is before now; with nothing stored,
				// the default 0 makes it due.
				if (isVotePromptDue(ConfirmCouponActivity.this)) {
					// Skips the dialog when the activity is already closing, since a window cannot
					// be shown for it then.
					if (!getActivity().isFinishing()) {
						AlertDialogHelper
								.showDialog(
										getActivity(),
										getString(R.string.successCouponPlayedMessage),
										new AlertDialogHelper.ConfirmCallback() {

											@Override
											public void onConfirm() {
												Bundle bundle = new Bundle();
												// Lets EventBus subscribers react to the vote
												// request before this screen closes.
												bundle.putString("arg_result",
														"vote_for_bw");
												EventBus
														.getDefault().post(bundle);
												// The caller receives RESULT_OK with
												// clear_selected_odds set to true.
												Intent data = new Intent();
												data.putExtra(
														"clear_selected_odds",
														true);
												setResult(RESULT_OK, data);
												finish();

											}
										}, null,
										getString(R.string.ok), null,
										getString(R.string.completed),
										R.drawable.check_icon);
					}
				} else {
					// When no vote prompt is due, an interstitial may be shown before the success
					// dialog.
					InterstitialAds.showInterstitialIfDue(getActivity(), true,
							false);

					if (!getActivity().isFinishing()) {
						AlertDialogHelper
								.showDialog(
										getActivity(),
										getString(R.string.successCouponPlayedMessage),
										new AlertDialogHelper.ConfirmCallback() {

											@Override
											public void onConfirm() {
												Intent data = new Intent();
												data.putExtra(
														"clear_selected_odds",
														true);
												setResult(RESULT_OK, data);
												finish();

											}
										}, null,
										getString(R.string.ok), null,
										getString(R.string.completed),
										R.drawable.check_icon);
					}
				}
			} else {
				// Failure handling prefers the detail text, then the error object, then a generic
				// share error message.
				if (response.getDetail() != null) {
					DialogUtils.showError(getActivity(),
							response.getDetail());
				} else if (response.getRError() != null) {
					// Only the insufficient-balance code gets the dialog that uses this activity
					// as its confirm callback, so confirming runs onConfirm and closes the screen;
					// other codes show their message only when it is non-empty, and otherwise
					// nothing is shown.
					if (!TextUtils.isEmpty(response.getRError().getCode())
							&& response
									.getRError()
									.getCode()
									.equals(BalanceErrorCode.UN_SUFFICIENT_BALANCE
											.getCode())) {
						AlertDialogHelper.showSimpleDialog(
								ConfirmCouponActivity.this,
								getString(R.string.unsufficientBalanceMessage),
								ConfirmCouponActivity.this,
								null);
					} else {
						if (response.getRError().getMessage() != null
								&& response.getRError().getMessage().length() > 0)
							DialogUtils.showError(getActivity(),
									response.getRError().getMessage());

					}
				} else
					DialogUtils.showError(getActivity(),
							getString(R.string.errorCouponShareMessage));
			}

		}
	};

	/**
	 * Prepare coupon for post.
	 */
	public final void submitCoupon(String couponComment, String totalOddsStr,
			String stakeAmount, String relatedCouponId) {
		// Returns before setBettingState, so the button keeps its bet-now text and no loading
		// dialog appears.
		if (!GalvaNexApplication.session.isSessionValid()) {
			DialogUtils.showParseError(ConfirmCouponActivity.this);
			return;
		}
		// Changes the button text away from bet_now, which makes onClick ignore further taps until
		// resetBetButton runs.
		setBettingState();
		PostCouponRequest req = new PostCouponRequest();
		req.setUserId(getUserId());
		req.setCoupon(coupon);
		// The following setters blank the counters, image URLs and ids, and fill in the owner
		// flag, user, time, total odds and stake; relatedCouponId is passed through as given,
		// which is empty when called from onClick.
		req.getCoupon().setRelatedCouponId(relatedCouponId);
		req.getCoupon().setUserComment(couponComment.trim());
		req.getCoupon().setCountryImgUrl("");
		req.getCoupon().setTeamImgUrl("");
		req.getCoupon().setUsername(getUsername());
		req.getCoupon().setBwProbability("");
		req.getCoupon().setUserId(getUserId());
		req.getCoupon().setDateTime(DateUtils.currentDate());
		req.getCoupon().setIsCouponOwner("1");
		req.getCoupon().setStatus("");
		req.getCoupon().setUserImgUrl("");
		req.getCoupon().setTotalCouponBWProbability("");
		req.getCoupon().setTotalCouponOdd(totalOddsStr);
		req.getCoupon().setUserIsLiked("");
		req.getCoupon().setCouponLines(coupon.getSharedCouponLines());
		// The stake arrives as the adapter's integer value in decimal text, for example "250".
		req.getCoupon().setCouponBWCoinAmount(stakeAmount);
		req.getCoupon().setShareCount("");
		req.getCoupon().setCommentCount("");
		req.getCoupon().setLikeCount("");
		req.getCoupon().setCouponId("");
		// The hash is built from the coupon's shared lines, the same lines set a few steps above.
		req.getCoupon().setCouponHashValue(computeCouponHash());
		// Success goes to couponResponseListener and failure to a new CouponErrorListener; both
		// restore the button.
		addToRequestQueue(new GalvaNexRequest<>(ApiEndpoint.ADDCOUPON,
				req,
				BaseResponse.class,
				couponResponseListener,
				new CouponErrorListener(this)));
	}

	/**
	 * Set coupon-lines line numbers.
	 */
	public final ArrayList<CouponLine> normalizeOdds(ArrayList<CouponLine> couponLines) {
		for (int i = 0; i < couponLines.size(); i++) {
			CouponLine cl = couponLines.get(i);
			cl.setLineNo("" + i);
			cl.setMatchDateTime("");
			cl.setMatchDate("");
			cl.setOddStatus("");
			cl.setTeamAwayScore("");
			// Inserting at i pushes the same entry to i+1, and removing i+1 takes it out again, so
			// size and order stay unchanged and the loop bound holds.
			couponLines.add(i, cl);
			couponLines.remove(i + 1);
		}
		// The list is changed in place and also returned; loadCoupon ignores the return value.
		return couponLines;
	}

	/**
	 * Computes a hash value from the match and odd ids of the shared lines,
	 * ordered by match id.
	 * <p/>
	 * Returns an empty string if there are no shared lines.
	 */
	public final String computeCouponHash() {
		ArrayList<CouponLine> couponLines = new ArrayList<>();
		String hash = "";
		// A null coupon, null lines or an empty list all give the empty string.
		if (coupon != null && coupon.getSharedCouponLines() != null && coupon.getSharedCouponLines().size() != 0) {
			// Sorting a copy leaves the coupon's own line order, and so its line numbers,
			// untouched.
			couponLines = new ArrayList<>(coupon.getSharedCouponLines());
		} else {
			return hash;
		}

		// Order by Match Id
		Collections.sort(couponLines, new Comparator<CouponLine>() {
			@Override
			public int compare(final CouponLine object1, final CouponLine object2) {
				// Sorting by match id makes the hash independent of the order in which the odds
				// were selected.
				return object1.getMatchId().compareTo(object2.getMatchId());
			}
		});

		// For sorted lines (m1, o1) and (m2, o2), the text becomes m1o1m2o2.
		for (CouponLine couponLine : couponLines) {
			hash += couponLine.getMatchId() + couponLine.getOddId();
		}

		// The text is replaced by its String hashCode in decimal form, which may be negative;
		// equal sets of match and odd ids always give the same value.
		if (!TextUtils.isEmpty(hash))
			hash = Integer.toString(hash.hashCode());

		return hash;
	}

	/**
	 * Restores the bet-now text that onClick requires and dismisses the loading dialog.
	 */
	public final void resetBetButton() {
		shareButton.setText(getString(R.string.bet_now));
		shareButton.setTextColor(getResources().getColor(
				R.color.primaryGreenColor));
		dismissDialog();
	}

	/**
	 * Runs on every onResume and places a banner in the adViewRoot container under this screen's
	 * ad name.
	 */
	public final void loadAd() {
		BannerAds.showAdInGroup(
				findViewById(R.id.adViewRoot), this,
				getAdScreenName(), 1);
	}

	@SuppressWarnings("unchecked")
	public final void loadCoupon() {

		// Get passed coupon if any.
		if (getIntent().getExtras() != null
				&& getIntent().getExtras().getParcelable("coupon") != null) {
			// An intent coupon takes priority and gets no item listener, so its lines open nothing
			// when tapped.
			coupon = getIntent().getExtras().getParcelable("coupon");
			couponAdapter = new CouponAdapter(ConfirmCouponActivity.this,
					coupon, null);
			couponList.setAdapter(couponAdapter);

			// Get and assemble quick-staked coupon based on selection
		} else if (GalvaNexApplication.selectedOdds.size() > 0) {
			// Otherwise the coupon is built from the values of the app-wide HashMap, whose
			// iteration order is not defined, so the line numbers follow that order.
			ArrayList<CouponLine> couponLineArrayList = new ArrayList(GalvaNexApplication.selectedOdds.values());
			coupon = new Coupon();
			normalizeOdds(couponLineArrayList);
			coupon.setSharedCouponLines(couponLineArrayList);

			// Prepare coupon adapter and start listening to items
			// click.
			couponAdapter = new CouponAdapter(ConfirmCouponActivity.this,
					coupon,
					new CouponAdapter.CouponListener() {
						@Override
						public void onItemSelected(String matchId) {
							// Opening a match closes this screen first, then starts the detail
							// activity with the match id in the extras.
							Bundle bundle = new Bundle();
							bundle.putSerializable("matchId", matchId);
							Intent intent = new Intent(
									ConfirmCouponActivity.this,
									MatchDetailActivity.class);
							intent.putExtras(bundle);
							finish();
							Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
							startActivity(intent);
						}
					});

			couponList.setAdapter(couponAdapter);
		}
	}

	public final void loadUserInfo() {
		// A missing profile or username shows an empty name.
		if (GalvaNexApplication.session.profile == null
				|| GalvaNexApplication.session.profile.getUsername() == null)
			userNameText.setText("");
		else
			userNameText.setText(GalvaNexApplication.session.profile.getUsername());

		// Image loading failures are printed and do not stop the rest of the header setup.
		try {
			RequestCreator rc = Picasso.with(this)
					.load(
							"https://ws.coupon-app.example/images/profile/" + getUserId()
									+ ".png");
			rc.placeholder(R.drawable.user_male);
			// The avatar is sized to 100 density-scaled pixels, for example 200 x 200 at density
			// 2.0; the placeholder and the error image are the same default drawable.
			rc.resize((int) (100 * GalvaNexApplication.displayMetrics.density),
					(int) (100 * GalvaNexApplication.displayMetrics.density));
			rc.transform(new CircleTransform());
			rc.centerCrop();
			rc.transform(new CircleTransform());
			rc.error(R.drawable.user_male);
			rc.into(userPicImage);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (GalvaNexApplication.session.profile != null
				&& GalvaNexApplication.session.profile.getCountryFlagImageUrl() != null
				&& !GalvaNexApplication.session.profile.getCountryFlagImageUrl().equals("")) {
			try {
				// The flag and team images are looked up by drawable name in this package; each is
				// tried only when its profile value is non-empty, and each failure is caught
				// separately.
				int drawableId = this
						.getResources()
						.getIdentifier(
								SearchAdapter2
										.toResourceName(GalvaNexApplication.session.profile
												.getCountryFlagImageUrl()),
								"drawable", this.getPackageName());

				Picasso.with(this).load(drawableId)
						.into(countryImage);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (GalvaNexApplication.session.profile != null
				&& GalvaNexApplication.session.profile.getTeamId() != null
				&& !GalvaNexApplication.session.profile.getTeamId().equals("")) {
			try {
				int drawableId = this
						.getResources()
						.getIdentifier(
								SearchAdapter3
										.resolveDrawableName(
												GalvaNexApplication.session.profile.getTeamId(), this),
								"drawable", this.getPackageName());

				Picasso.with(this).load(drawableId)
						.into(teamImage);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	public final void bindViews() {
		couponList = findViewById(R.id.couponRV);
		scrollView = findViewById(R.id.nestedScroll);
		commentInput = findViewById(R.id.comment);
		layoutManager = new WrapperLinearLayout(this);
		layoutManager.supportsPredictiveItemAnimations();
		layoutManager.setAutoMeasureEnabled(true);
		couponList.setLayoutManager(layoutManager);
		shareButton = findViewById(R.id.shareBtn);
		shareButton.setOnClickListener(this);
		// Header Views
		userPicImage = findViewById(R.id.userPicImg);

		userNameText = findViewById(R.id.userNameTV);
		countryImage = findViewById(R.id.countryImg);
		teamImage = findViewById(R.id.teamImg);

		rootLayout = findViewById(R.id.rootLL);
		// On versions above Honeycomb the whole layout starts transparent and fades in over 100
		// ms, starting 200 ms after binding.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
			rootLayout.setAlpha(0f);
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					rootLayout.animate().alpha(1f).setDuration(100)
							.setInterpolator(new AccelerateInterpolator());
				}
			}, 200);

		}

	}

	/**
	 * Set betting view state.
	 */
	public final void setBettingState() {
		shareButton.setText(getString(R.string.betting));
		shareButton.setTextColor(getResources().getColor(
				R.color.textLightGrayColor));
		showLoadingDialog();
	}

	public void showLoadingDialog() {
		// Each call creates a new dialog that cannot be cancelled and replaces the reference, so
		// neither the back key nor an outside touch closes it, and dismissDialog closes only the
		// latest one.
		progressDialog = new Dialog(this, R.style.customDialogTheme);
		progressDialog.setContentView(R.layout.loading_view);
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	@Override
	public String getLogTag() {
		return TAG;
	}

	@Override
	public void onConfirm() {
		// Runs when the insufficient-balance dialog is confirmed: subscribers receive
		// need_bw_coin, then the screen closes.
		Bundle bundle = new Bundle();
		bundle.putString("arg_result", "need_bw_coin");
		// Posts the insufficient-balance result through EventBus before closing.
		EventBus.getDefault().post(bundle);
		finish();
	}

	public String getAdScreenName() {
		return "Confirm Coupon Activity";
	}

	@Override
	public void finish() {
		super.finish();
		// Every close, including those triggered from the dialogs, uses the shrink-to-top-right
		// exit animation.
		overridePendingTransition(0, R.anim.shrink_to_top_right);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onClick(View v) {
		// Taps are ignored when no coupon was loaded.
		if (couponAdapter == null)
			return;
		// Submit coupon using share button
		if (v == shareButton
				&& shareButton.getText().toString()
						.equals(getString(R.string.bet_now))) {
			hideKeyboard();
			// The coupon is submitted only for a non-null, non-zero stake; null or 0 shows the
			// minimum-value warning instead.
			Integer stakeInCents = couponAdapter.getStakeInCents();

			// Submit coupon when all validations are complete
			if (stakeInCents != null && stakeInCents != 0)
				submitCoupon(commentInput.getText().toString(),
						couponAdapter.getTotalOddsText(),
						stakeInCents.toString(), "");
			else
				DialogUtils.showWarning(this,
						getString(R.string.couponValueMinCharError));

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirm_coupon_fragment);
		// bindViews must run first, because loadUserInfo and loadCoupon write into the views it
		// looks up.
		bindViews();
		loadUserInfo();
		loadCoupon();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (adView != null)
			adView.destroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		loadAd();
	}

	@Override
	public void dismissDialog() {
		if (progressDialog != null)
			progressDialog.dismiss();
	}

	/**
	 * These static accessors let the listeners reach the activity's button and helpers.
	 */
	public static LinearLayout getRootLayout(ConfirmCouponActivity confirmCouponActivity) {
		return confirmCouponActivity.rootLayout;
	}

	public static TextView getShareButton(ConfirmCouponActivity confirmCouponActivity) {
		return confirmCouponActivity.shareButton;
	}

	public static void refreshBetButton(ConfirmCouponActivity confirmCouponActivity) {
		confirmCouponActivity.resetBetButton();
	}

	public static void hideKeyboardAfterResponse(ConfirmCouponActivity confirmCouponActivity) {
		confirmCouponActivity.hideKeyboard();
	}

	public static void hideKeyboardAfterError(ConfirmCouponActivity confirmCouponActivity) {
		confirmCouponActivity.hideKeyboard();
	}

	/**
	 * Compares the current time against the stored due time in milliseconds; returns true when the
	 * stored time is earlier or was never saved.
	 */
	public static boolean isVotePromptDue(Context context) {
		SharedPreferences voteDuePrefs = context.getSharedPreferences(
				"xKEY_SHARED_PREFENCES_VOTE", Context.MODE_PRIVATE);
		long dueTimeInMillis = voteDuePrefs.getLong("xKey_Vote_Key", 0);
		Date currentDate = new Date();
		return currentDate.getTime() > dueTimeInMillis;
	}

	public static void setVotePromptDate(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences("xKEY_SHARED_PREFENCES_VOTE",
				Context.MODE_PRIVATE).edit();
		// The due time is three calendar months from now and is saved asynchronously with apply.
		Calendar calendar = Calendar.getInstance();
		// Add 3 months
		calendar.add(Calendar.MONTH, 3);
		editor.putLong("xKey_Vote_Key", calendar.getTime().getTime());
		editor.apply();
	}

	/**
	 * Handles failed requests and restores the bet button state.
	 */
	public class CouponErrorListener extends ErrorHandler {

		public CouponErrorListener(Context ctx) {
			super(ctx);
		}

		@Override
		public void handleError(VolleyError error, int statusCode,
				BaseResponse errorResponse) {
			super.handleError(error, statusCode, errorResponse);
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			super.onErrorResponse(error);
			// After the base error handling, the button is re-enabled and reset to bet-now, which
			// also dismisses the loading dialog.
			getShareButton(ConfirmCouponActivity.this).setEnabled(true);
			hideKeyboardAfterError(ConfirmCouponActivity.this);
			refreshBetButton(ConfirmCouponActivity.this);
		}
	}
}
