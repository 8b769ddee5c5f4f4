/*
 * Shows one coupon with its comment thread and lets the user post comments, like or unlike the
 * coupon, and share it. If the launching intent carries no coupon, the coupon is fetched by id and
 * stored back into the intent, and loading then runs again along the normal path. The intent also
 * holds the comment list: the first page is saved there, and later pages and new comments are
 * added to the list read back from it. Comments page backwards by id as the user scrolls to the
 * end. A like tap sends an add or delete request, and its reply flips the coupon's liked state and
 * count locally.
 */
package com.company.galvanex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.company.galvanex.customcomponent.RobotoButton;
import com.company.galvanex.customcomponent.RobotoRegularEditText;
import com.company.galvanex.customcomponent.WrapperLinearLayout;
import com.company.galvanex.ui.base.BaseActivity;
import com.safedk.android.utils.Logger;

import app.galvanex.callbacks.ResultHandler;
import app.galvanex.callbacks.TextReadyListener;
import app.galvanex.network.ApiEndpoint;
import app.galvanex.network.ErrorHandler;
import app.network.request.GalvaNexRequest;
import app.ads.BannerAds;
import app.ui.adapter.CommentAdapter;
import app.match.model.Comment;
import app.match.model.Coupon;
import app.api.request.SendCouponCommentRequest;
import app.api.request.GetCouponCommentsRequest;
import app.api.request.SendCouponLikeRequest;
import app.api.request.GetCouponRequest;
import app.api.response.CouponResponse;
import app.api.response.GenericResponse;
import app.api.response.BaseResponse;
import app.api.response.CouponCommentsResponse;
import app.dialog.DialogUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CouponDetailActivity extends BaseActivity implements TextReadyListener, ResultHandler {
    public static final String TAG = "GalvaNex" + ConfirmCouponActivity.class.getSimpleName();
    /**
     * Set by onItemResult on a like tap and read by likeListener and by setLike's reply, so it
     * stays null until the first like action.
     */
    public Coupon coupon;

    /**
     * Only the first coupon of a non-empty reply is used. It is saved to the intent before
     * loadCoupon runs again, so that second call takes the branch that wires up comments instead
     * of requesting the coupon again. A null or empty list leaves the screen without a coupon.
     */
    public final Response.Listener<CouponResponse> couponResponseListener = response -> {
        if (response.getCoupons() != null && response.getCoupons().size() > 0) {
            saveCoupon(response.getCoupons().get(0));
            loadCoupon();
        }
    };

    public RecyclerView commentRecycler;
    public RobotoRegularEditText commentInput;
    public RobotoButton sendCommentButton;
    public LinearLayoutManager layoutManager;

    /**
     * Starts false, which lets CommentsErrorListener tell a failed first load apart from a failed
     * next-page request.
     */
    public boolean commentsLoading = false;
    /**
     * Appends a later page to the stored list and redraws the whole adapter.
     */
    public final Response.Listener<CouponCommentsResponse> commentsListener = new Response.Listener<CouponCommentsResponse>() {
        @Override
        public void onResponse(CouponCommentsResponse response) {
            if (response.getComments() != null && response.getComments().size() > 0) {
                for (Comment comment : response.getComments()) {
                    getComments(CouponDetailActivity.this).add(comment);
                }
                getCommentRecycler(CouponDetailActivity.this).getAdapter().notifyDataSetChanged();
                commentsLoading = false;
            }
        }
    };

    /**
     * Handles the first page, either from the server or from the empty response
     * CommentsErrorListener passes after a failure. The layout manager and adapter are created
     * here, so the recycler has no adapter until this runs.
     */
    public final Response.Listener<CouponCommentsResponse> initialCommentsListener = new Response.Listener<CouponCommentsResponse>() {
        @Override
        public void onResponse(CouponCommentsResponse response) {
            commentRecycler = findViewById(R.id.activity_coupon_detail_comment_recycler);
            layoutManager = new WrapperLinearLayout(CouponDetailActivity.this);
            commentRecycler.setLayoutManager(layoutManager);
            // A page with no comments list gets an empty one, so the coupon row shows and new
            // comments can be added to it.
            List<Comment> comments = response.getComments() != null ? response.getComments() : new ArrayList<>();
            commentRecycler.setAdapter(new CommentAdapter(CouponDetailActivity.this, getIntentCouponOf(CouponDetailActivity.this), comments, CouponDetailActivity.this, CouponDetailActivity.this));
            if (response.getComments() != null && response.getComments().size() > 0) {
                getCommentRecycler(CouponDetailActivity.this).addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView view, int dx, int dy) {
                        super.onScrolled(view, dx, dy);
                        // Only downward scrolls are checked.
                        if (dy > 0) {
                            int visibleItemCount = layoutManager.getChildCount();
                            int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
                            // Example: with 5 rows on screen and the first visible one at position
                            // 15, 5 + 15 = 20 reaches an item count of 20, so the bottom has been
                            // reached and the next page is requested.
                            if ((visibleItemCount + pastVisibleItems) >= layoutManager.getItemCount()) {
                                // commentsLoading keeps a second page request from starting while
                                // one is in flight; it is reset when a non-empty page arrives or
                                // the request fails, so only an empty page stops further paging.
                                if (!commentsLoading) {
                                    commentsLoading = true;
                                    // The cursor is the id of the last loaded comment minus one,
                                    // so a last id of "120" asks for comments from "119" downward.
                                    // Ids must parse as integers, or Integer.parseInt throws
                                    // NumberFormatException.
                                    GetCouponCommentsRequest request = new GetCouponCommentsRequest(getCommentsUser(CouponDetailActivity.this), getIntentCouponOf(CouponDetailActivity.this).getCouponId(), Integer.toString(Integer.parseInt(getComments(CouponDetailActivity.this).get(getComments(CouponDetailActivity.this).size() - 1).getCommentId()) - 1));
                                    addToRequestQueue(new GalvaNexRequest<>(ApiEndpoint.GET_COUPON_COMMENTS, request, CouponCommentsResponse.class, getCommentsListener(CouponDetailActivity.this), new CommentsErrorListener()));
                                }
                            }
                        }
                    }
                });
            }
            // Saving the list into the intent makes it the list getComments reads, so paging and
            // new comments add to it.
            saveCommentsOf(CouponDetailActivity.this, comments);
        }
    };

    public final Response.Listener<GenericResponse> addCommentListener = new Response.Listener<GenericResponse>() {
        @Override
        public void onResponse(GenericResponse response) {
            // The comment is built from the text still in the input, which is why the field is
            // cleared only afterwards. The third argument is left null.
            Comment comment = new Comment(getCommentUser(CouponDetailActivity.this), getUserName(CouponDetailActivity.this), null, getCommentInput(CouponDetailActivity.this).getText().toString());
            getCommentInput(CouponDetailActivity.this).setText("");
            // The newest comment goes to the head of the list. In the adapter it sits at position
            // 1, after the coupon row at 0, so that position is the one notified and scrolled to.
            getComments(CouponDetailActivity.this).add(0, comment);
            getCommentRecycler(CouponDetailActivity.this).getAdapter().notifyItemInserted(1);
            getCommentRecycler(CouponDetailActivity.this).scrollToPosition(1);
            // Re-enables the button that the click handler disabled; AddCommentErrorListener
            // re-enables it after a failed send.
            getSendButton(CouponDetailActivity.this).setEnabled(true);
        }
    };

    public final Response.Listener<BaseResponse> likeListener = new Response.Listener<BaseResponse>() {
        @Override
        public void onResponse(BaseResponse response) {
            if (response != null) {
                // Example: a count of "7" while liked becomes "6" and the liked field is cleared;
                // while not liked it becomes "8" and the field is set to the user id. The count
                // must be a decimal integer string.
                int like = Integer.parseInt(getCoupon(CouponDetailActivity.this).getLikeCount());
                if (!TextUtils.isEmpty(getCoupon(CouponDetailActivity.this).getUserIsLiked())) {
                    getCoupon(CouponDetailActivity.this).setUserIsLiked("");
                    like -= 1;
                } else {
                    getCoupon(CouponDetailActivity.this).setUserIsLiked(getLikeUser(CouponDetailActivity.this));
                    like += 1;
                }
                getCoupon(CouponDetailActivity.this).setLikeCount(String.valueOf(like));
                // The whole adapter is redrawn so the coupon row shows the new like state.
                getCommentRecycler(CouponDetailActivity.this).getAdapter().notifyDataSetChanged();
            }
        }
    };

    /**
     * These static accessors let the listener objects reach fields and helpers through an explicit
     * activity reference; they add no logic of their own.
     */
    public static RobotoRegularEditText getCommentInput(CouponDetailActivity couponDetailActivity) {
        return couponDetailActivity.commentInput;
    }

    public static RobotoButton getSendButton(CouponDetailActivity couponDetailActivity) {
        return couponDetailActivity.sendCommentButton;
    }

    public static Coupon getCoupon(CouponDetailActivity couponDetailActivity) {
        return couponDetailActivity.coupon;
    }

    public static String getLikeUser(CouponDetailActivity couponDetailActivity) {
        return couponDetailActivity.getUserId();
    }

    public static List<Comment> getComments(CouponDetailActivity couponDetailActivity) {
        return couponDetailActivity.getCommentsFromIntent();
    }

    public static RecyclerView getCommentRecycler(CouponDetailActivity couponDetailActivity) {
        return couponDetailActivity.commentRecycler;
    }

    public static RecyclerView setCommentRecycler(CouponDetailActivity couponDetailActivity, RecyclerView recyclerView) {
        couponDetailActivity.commentRecycler = recyclerView;
        return recyclerView;
    }

    public static Coupon getIntentCouponOf(CouponDetailActivity couponDetailActivity) {
        return couponDetailActivity.getCouponFromIntent();
    }

    public static String getCommentsUser(CouponDetailActivity couponDetailActivity) {
        return couponDetailActivity.getUserId();
    }

    public static Response.Listener getCommentsListener(CouponDetailActivity couponDetailActivity) {
        return couponDetailActivity.commentsListener;
    }

    public static void saveCommentsOf(CouponDetailActivity couponDetailActivity, List<Comment> comments) {
        couponDetailActivity.saveComments(comments);
    }

    public static String getCommentUser(CouponDetailActivity couponDetailActivity) {
        return couponDetailActivity.getUserId();
    }

    /**
     * Returns the profile's username, which is passed as the second Comment argument.
     */
    public static String getUserName(CouponDetailActivity couponDetailActivity) {
        return couponDetailActivity.getUsername();
    }

    public String getAnalyticsTitle() {
        return "Coupon Detail Activity";
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    /**
     * The key must match the one saveComments writes, or the listeners would work on a different
     * list.
     */
    public final List<Comment> getCommentsFromIntent() {
        return getIntent().getParcelableArrayListExtra("key_commets");
    }

    public final Coupon getCouponFromIntent() {
        return getIntent().getParcelableExtra("key_coupon");
    }

    /**
     * Used only when the intent has no coupon, to request it from the server.
     */
    public final String getCouponId() {
        return getIntent().getStringExtra("key_coupon_id");
    }

    public final void loadAdView() {
        // Shows a banner in the adViewRoot group, tagged with the analytics title. Because it is
        // called from onResume, it runs every time the screen comes back.
        BannerAds.showAdInGroup(findViewById(R.id.adViewRoot), this, getAnalyticsTitle(), 1);
    }

    public final void loadCoupon() {
        // Runs twice when the coupon is missing: once to request it, and once from
        // couponResponseListener after it has been saved.
        if (getCouponFromIntent() == null) {
            GetCouponRequest request = new GetCouponRequest(getUserId(), getCouponId());
            addToRequestQueue(new GalvaNexRequest<>(ApiEndpoint.GET_COUPON, request, CouponResponse.class, couponResponseListener, new CouponErrorListener()));
        } else {
            commentInput = findViewById(R.id.sendCommentET);
            sendCommentButton = findViewById(R.id.sendCommentBtn);
            sendCommentButton.setOnClickListener(v -> {
                // Only texts of four or more characters are sent. The button stays disabled until
                // the reply or error listener enables it again, which keeps a single send in
                // flight.
                if (commentInput.getText().length() > 3) {
                    sendCommentButton.setEnabled(false);
                    // The timestamp uses day-month-year and 24-hour time, formatted in the
                    // device's default locale.
                    SimpleDateFormat commentDateFormatter = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault());
                    SendCouponCommentRequest request = new SendCouponCommentRequest(getUserId(), getCouponFromIntent().getCouponId(), commentDateFormatter.format(new Date()), commentInput.getText().toString());
                    addToRequestQueue(new GalvaNexRequest<>(ApiEndpoint.ADD_COUPON_COMMENT, request, GenericResponse.class, addCommentListener, new AddCommentErrorListener()));
                }
            });
            // Comments are requested only once the coupon is known, since the request needs its
            // id.
            loadComments();
        }
    }

    @Override
    public void onUserClicked(String userId) {
        // Opens ProfileActivity for the given user, passing the id under the "userId" extra.
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);

        Intent intent = new Intent(this, ProfileActivity.class);
        intent.putExtras(bundle);
        startActivityWithLog(this, intent);
    }

    public final void loadComments() {
        // The first page starts from the cursor "999999999"; later pages take their cursor from
        // the last loaded comment id.
        GetCouponCommentsRequest request = new GetCouponCommentsRequest(getUserId(), getCouponFromIntent().getCouponId(), "999999999");
        addToRequestQueue(new GalvaNexRequest<>(ApiEndpoint.GET_COUPON_COMMENTS, request, CouponCommentsResponse.class, initialCommentsListener, new CommentsErrorListener()));
    }

    public final void setLike(String couponId, boolean addLike) {
        SendCouponLikeRequest request = new SendCouponLikeRequest(getUserId(), couponId);
        // The reply flips the coupon only while it still has the state the request changes (a
        // second tap before the reply sends the same request).
        addToRequestQueue(new GalvaNexRequest<>(addLike ? ApiEndpoint.ADD_COUPON_LIKE : ApiEndpoint.DELETE_COUPON_LIKE, request, BaseResponse.class, response -> {
            if (addLike == (coupon.getUserIsLiked() == null || coupon.getUserIsLiked().equals(""))) likeListener.onResponse(response);
        }, null));
    }

    public final void saveComments(List<Comment> comments) {
        // Stored as Serializable under the key getCommentsFromIntent reads, so later listeners
        // find the list there.
        getIntent().putExtra("key_commets", (Serializable) comments);
    }

    public final void saveCoupon(Coupon coupon) {
        getIntent().putExtra("key_coupon", coupon);
    }

    @Override
    public void finish() {
        super.finish();
        // Plays the shrink-to-top-right exit with no enter animation for the screen underneath.
        // This applies to every finish, including the toolbar back button.
        overridePendingTransition(0, R.anim.shrink_to_top_right);
    }

    public final void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.couponDetail);
        setSupportActionBar(toolbar);

        toolbar.setBackgroundColor(getResources().getColor(R.color.primaryGreenColor));
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_wht_32cv_24dp));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When this screen is the root of its task, the home screen is started first, so
                // back navigation lands on home instead of closing the task.
                if (isTaskRoot()) {
                    Intent intent = new Intent(v.getContext(), GalvaNexHomeActivity.class);
                    startActivityWithLog(CouponDetailActivity.this, intent);
                    finish();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public void onItemResult(Coupon coupon, int actionType) {
        // 1: like toggled, 5: share requested
        if (actionType == 1) {
            // The coupon is kept so that the like reply can check and update it.
            this.coupon = coupon;
            // addLike is true when the coupon is not yet liked (null or empty), which picks
            // ADD_COUPON_LIKE; otherwise DELETE_COUPON_LIKE.
            boolean addLike = coupon.getUserIsLiked() == null || coupon.getUserIsLiked().equals("");
            setLike(coupon.getCouponId(), addLike);
        } else if (actionType == 5) {
            shareCoupon(coupon);
        }
    }

    public final void shareCoupon(Coupon coupon) {
        // Without a valid session, the keyboard is hidden and an error dialog is shown instead of
        // the share screen.
        if (!GalvaNexApplication.session.isSessionValid()){
            hideKeyboard();
            DialogUtils.showParseError(this);
        } else {
            hideKeyboard();
            Intent intent = new Intent(this, ConfirmShareActivity.class);
            intent.putExtra("key_coupon", coupon);
            intent.putExtra("key_profile", (Parcelable) GalvaNexApplication.session.profile);
            hideKeyboard();
            // Request code 22 marks the share screen's result. The profile travels as a Parcelable
            // alongside the coupon.
            startActivityForResultWithLog(this, intent, 22);
            hideKeyboard();
            overridePendingTransition(R.anim.grow_from_top_right, 0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setupToolbar and loadCoupon, because both look up views in
        // it.
        setContentView(R.layout.activity_coupon_detail);
        setupToolbar();
        loadCoupon();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadAdView();
    }

    /**
     * Logs a fixed call line, then starts the activity for a result. A null intent is still logged
     * but otherwise ignored.
     */
    public static void startActivityForResultWithLog(Activity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as above for a plain start: it logs first and returns early on a null intent.
     */
    public static void startActivityWithLog(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    /**
     * When the coupon fetch fails, nothing further loads, since comments are requested only once a
     * coupon is known.
     */
    public class CouponErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            // SILENT FAILURE
        }
    }

    public class AddCommentErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            // The error is shown and the send button is usable again, with the text still in place.
            new ErrorHandler(CouponDetailActivity.this).onErrorResponse(error);
            getSendButton(CouponDetailActivity.this).setEnabled(true);
        }
    }

    /**
     * commentsLoading separates the two request kinds: it is set before each next-page request and
     * is false during the first load.
     */
    public class CommentsErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            // The error is shown. A failed next page lets the next scroll ask again; a failed first
            // page shows the coupon with an empty list, so new comments can still be added.
            new ErrorHandler(CouponDetailActivity.this).onErrorResponse(error);
            if (commentsLoading) {
                commentsLoading = false;
            } else {
                initialCommentsListener.onResponse(new CouponCommentsResponse());
            }
        }
    }
}
