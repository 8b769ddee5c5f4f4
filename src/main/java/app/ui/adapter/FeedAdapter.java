/*
 * Drives a RecyclerView feed that mixes coupon rows with ad containers and ends in a
 * progress-wheel footer. The constructor and appendCoupons both drop shared coupons whose inner
 * coupon has no line list, then pass the coupons through BannerAds.insertAds to get the items
 * list, while coupons keeps only the coupon data for the last-entry getters. getItemViewType picks
 * a row kind from an item's class and its line count, onCreateViewHolder builds a CouponView sized
 * for that kind, and onBindViewHolder fills it. Row clicks come back through onItemResult, which
 * opens the confirmation screen itself for one action and passes the rest to the listener given at
 * construction.
 */
package app.ui.adapter;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import app.ads.BannerAds;
import app.ads.CircleTransform;
import app.galvanex.callbacks.ResultHandler;
import app.galvanex.callbacks.UrlListener;
import app.match.model.Coupon;
import app.util.DateUtils;

import com.company.galvanex.GalvaNexApplication;
import com.company.galvanex.ConfirmCouponActivity;
import com.company.galvanex.MatchDetailActivity;
import com.company.galvanex.R;
import com.company.galvanex.customcomponent.CouponView;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.safedk.android.utils.Logger;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

@SuppressWarnings("deprecation")
public class FeedAdapter extends Adapter<ViewHolder> implements ResultHandler, UrlListener {
    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder; they must
     * stay distinct, and only the footer code is public.
     */
    public final static int FEED_TYPE_FOOTER = 0;
    private final static int FEED_TYPE_SMALL_COUPON = 1;
    private final static int FEED_TYPE_MEDIUM_COUPON = 2;
    private final static int FEED_TYPE_LARGE_COUPON = 3;
    private final static int FEED_TYPE_MAX_COUPON = 4;
    private final static int FEED_TYPE_AD = 41;
    private final static int FEED_TYPE_SHARED_COUPON = 21;
    public Context context;
    /**
     * Raw list of Coupon objects and LinearLayout ad containers in feed order, told apart with
     * instanceof; the footer is not stored but sits at position items.size().
     */
    public List items = new ArrayList<>();
    /**
     * Coupon-only list grown next to items, so the last-entry getters never see an ad; after
     * construction it is the same list object the caller passed in.
     */
    public List<Coupon> coupons = new ArrayList<>();
    public ResultHandler listener;
    /**
     * Read once per appendCoupons call, where false hides the footer.
     */
    public boolean footerVisible = true;
    /**
     * Wheel of the footer holder most recently created or bound, which appendCoupons fades; null
     * until the footer row is first created.
     */
    public ProgressWheel footer = null;
    public RecyclerView recyclerView;

    /**
     * feedData is filtered in place and stored as coupons, so the caller's list is both changed
     * and shared with this adapter.
     */
    public FeedAdapter(RecyclerView recyclerView, Context context, ArrayList<Coupon> feedData, ResultHandler listener) {

        this.filterInvalid(feedData);
        this.coupons = feedData;
        this.context = context;
        this.filterInvalid(feedData);
        this.items = BannerAds.insertAds(recyclerView, feedData, false);
        this.recyclerView = recyclerView;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The extra slot is the footer, so even an empty feed has one row.
        return this.items.size() + 1;
    }

    /**
     * Codes from this class's own rows: likeLayout sends 1, commentLayout 3, userPic 4 and
     * shareLayout 5. Action 2 needs context to be an Activity, since it is cast to one to start
     * the screen for a result and set its enter animation.
     */
    @Override
    public void onItemResult(Coupon coupon, int actionType) {

        // Action 2 opens the coupon confirmation screen (request code 12)
        if (actionType == 2) {

            Intent intent = new Intent(this.context, ConfirmCouponActivity.class);
            // putExtra with a Coupon compiles only because Coupon is Serializable or Parcelable.
            intent.putExtra("coupon", coupon);
            safedkStartActivityForResult((Activity) this.context, intent, 12);
            ((Activity) this.context).overridePendingTransition(R.anim.grow_from_top_right, 0);
        } else {

            // Every other code goes to the outer listener unchanged.
            this.listener.onItemResult(coupon, actionType);
        }
    }

    /**
     * Checks run in a fixed order: footer slot, ad container, shared coupon, then line count, so a
     * shared coupon's own lines are never counted. Bands are strict: 8 or more lines give MAX, 6–7
     * LARGE, 4–5 MEDIUM and 0–3 SMALL; e.g. 6 lines fails > 7, passes > 5 and returns LARGE.
     * Non-shared coupons need a non-null line list.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == this.items.size()) {
            return FEED_TYPE_FOOTER;
        }
        if (items.get(position) instanceof LinearLayout) {
            return FEED_TYPE_AD;
        }

        Coupon coupon = (Coupon) this.items.get(position);

        if (coupon.getSharedCoupon() != null) {
            return FEED_TYPE_SHARED_COUPON;
        }

        if (coupon.getCouponLines().size() > 7) {
            return FEED_TYPE_MAX_COUPON;
        }
        if (coupon.getCouponLines().size() > 5) {
            return FEED_TYPE_LARGE_COUPON;
        }
        if (coupon.getCouponLines().size() > 3) {
            return FEED_TYPE_MEDIUM_COUPON;
        }
        return FEED_TYPE_SMALL_COUPON;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        boolean isShared;
        ViewHolder viewHolder = null;

        // Ad holders start with an empty large-ad layout; the ad container itself is attached in
        // onBindViewHolder.
        if (viewType == FEED_TYPE_AD) {
            View adView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_ad_large, parent, false);
            viewHolder = new FeedAdapter.AdViewHolder(adView);
            return viewHolder;
        }
        if (viewType == FEED_TYPE_FOOTER) {

            // The wheel gets its holder as tag, so code holding only the wheel can reach the
            // holder.
            viewHolder = new FooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.endless_footer, parent, false));
            ((FooterViewHolder) viewHolder).progress.setTag(viewHolder);
            // setAlpha is only called above HONEYCOMB, making the new wheel fully opaque.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                ((FooterViewHolder) viewHolder).progress.setAlpha(1);
            }
            this.footer = ((FooterViewHolder) viewHolder).progress;
            return viewHolder;
        }

        // SharedCouponViewHolder extends CouponViewHolder, so the casts in the switch below hold
        // for both layouts; each layout must contain the feedView CouponView.
        if (viewType == FEED_TYPE_SHARED_COUPON) {
            viewHolder = new SharedCouponViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.shared_coupon, parent, false));
            isShared = true;
        } else {
            viewHolder = new CouponViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_row2, parent, false));
            isShared = false;
        }

        // The first argument follows the bands from getItemViewType: 3 for SMALL, 5 for MEDIUM, 7
        // for LARGE and 10 for MAX and shared rows; e.g. a 4-line coupon is MEDIUM and is built
        // with 5.
        switch (viewType) {

            case FEED_TYPE_SMALL_COUPON:
                ((FeedAdapter.CouponViewHolder) viewHolder).couponView.buildCoupon(3, false, isShared);
                break;
            case FEED_TYPE_MEDIUM_COUPON:
                ((FeedAdapter.CouponViewHolder) viewHolder).couponView.buildCoupon(5, false, isShared);
                break;
            case FEED_TYPE_LARGE_COUPON:
                ((FeedAdapter.CouponViewHolder) viewHolder).couponView.buildCoupon(7, false, isShared);
                break;
            case FEED_TYPE_MAX_COUPON:
                ((FeedAdapter.CouponViewHolder) viewHolder).couponView.buildCoupon(10, false, isShared);
                break;

            case FEED_TYPE_SHARED_COUPON:
            default:
                ((FeedAdapter.CouponViewHolder) viewHolder).couponView.buildCoupon(10, false, isShared);
                break;
        }

        return viewHolder;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (this.getItemViewType(position) == FEED_TYPE_AD) {
            // For ads the holder's itemView is the slot; whatever container a recycled holder last
            // showed is removed before this position's container goes in.
            ViewGroup adSpace = (ViewGroup) holder.itemView;
            if (adSpace.getChildCount() > 0) {
                adSpace.removeAllViews();
            }

            LinearLayout linearLayout = (LinearLayout) this.items.get(position);

            // A view can have only one parent, so the container is detached from any row it sat in
            // before; addView would otherwise throw IllegalStateException.
            if (linearLayout.getParent() != null) {
                ((ViewGroup) linearLayout.getParent()).removeView(linearLayout);
            }

            // The banner is only moved here when it is attached somewhere else
            ViewGroup banner = BannerAds.getMrecBanner();
            if (banner != null && banner.getParent() != null) {
                ((ViewGroup) banner.getParent()).removeView(banner);

                linearLayout.addView(banner);
            }

            adSpace.addView(linearLayout);

        } else if (this.getItemViewType(position) != FEED_TYPE_FOOTER) {

            if (this.getItemViewType(position) == FEED_TYPE_SHARED_COUPON) {

                final Coupon coupon = (Coupon) this.items.get(position);

                final SharedCouponViewHolder viewHolder = (SharedCouponViewHolder) holder;

                if (coupon.getDateTime() != null) {
                    viewHolder.time.setText(DateUtils.formatDateTime(coupon.getDateTime()));
                }

                if (!TextUtils.isEmpty(coupon.getUserComment())) {
                    viewHolder.message.setText(coupon.getUserComment());
                    // Shown again, as a recycled holder may have hidden it for a coupon without
                    // comment.
                    viewHolder.message.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the space the message takes up in the row.
                    viewHolder.message.setVisibility(View.INVISIBLE);
                }
                if (coupon.getUsername() != null) {
                    viewHolder.userName.setText(coupon.getUsername());
                }

                try {
                    // The picture is requested by user id, resized to 100dp in pixels (density 2.0
                    // gives 200×200), passed through CircleTransform, and shows the default user
                    // drawable while loading and on error.
                    RequestCreator creator = Picasso.with(context).load("https://ws.feedhost.example/images/profile/" + coupon.getUserId() + ".png");
                    creator.resize((int) (100 * GalvaNexApplication.displayMetrics.density), (int) (100 * GalvaNexApplication.displayMetrics.density));
                    creator.placeholder(R.drawable.user_male);
                    creator.transform(new CircleTransform());
                    creator.error(R.drawable.user_male);
                    creator.into(viewHolder.userPic);
                } catch (Exception exc) {
                    // Exceptions are only printed, so a failed request leaves the rest of the row
                    // to bind.
                    exc.printStackTrace();
                }

                try {

                    // getIdentifier maps the name from SearchAdapter2.toResourceName to a drawable
                    // id and returns 0 when none matches; any exception from the lookup or load is
                    // only printed.
                    int resID = this.context.getResources().getIdentifier(SearchAdapter2.toResourceName(coupon.getCountryImgUrl()), "drawable", this.context.getPackageName());
                    Picasso.with(this.context).load(resID).into(viewHolder.countryImage);
                } catch (Exception exc) {
                    exc.printStackTrace();
                }

                try {

                    // resolveDrawableName returns empty_shape for an empty or unknown team image,
                    // so this lookup gets a name either way.
                    String imageResourceName = SearchAdapter3.resolveDrawableName(coupon.getTeamImgUrl(), this.context);
                    int resID = this.context.getResources().getIdentifier(imageResourceName, "drawable", this.context.getPackageName());
                    Picasso.with(this.context).load(resID).into(viewHolder.teamImage);
                } catch (Exception exc) {
                    exc.printStackTrace();
                }

                // The CouponView shows the inner shared coupon, with this adapter as both its
                // result handler and its URL listener.
                viewHolder.couponView.setData(coupon.getSharedCoupon(), this, this);

                // Counts are joined to localized labels, e.g. 12 likes become 12, a space and the
                // liked string.
                viewHolder.likeCount.setText(coupon.getLikeCount() + " " + this.context.getString(R.string.liked));
                viewHolder.commentCount.setText(coupon.getCommentCount() + " " + this.context.getString(R.string.commented));


                // Any non-empty liked value tints the button green; the filter is cleared
                // otherwise so a recycled button drops an earlier row's tint.
                if (coupon.getUserIsLiked() == null || coupon.getUserIsLiked().equals("")) {
                    viewHolder.likeButton.setColorFilter(null);

                } else {

                    viewHolder.likeButton.setColorFilter(this.context.getResources().getColor(R.color.greenColor));

                }

                // Listeners are set on every bind and capture this row's coupon, replacing those
                // left by the holder's previous row.
                viewHolder.likeLayout.setOnClickListener(view -> onItemResult(coupon, 1));


                viewHolder.shareLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Share hands on the inner shared coupon, not the wrapper that the like,
                        // comment and picture clicks send.
                        onItemResult(coupon.getSharedCoupon(), 5);
                    }
                });


                viewHolder.commentLayout.setOnClickListener(view -> FeedAdapter.this.onItemResult(coupon, 3));

                viewHolder.userPic.setOnClickListener(view -> onItemResult(coupon, 4));

            } else {
                CouponViewHolder viewHolder = (CouponViewHolder) holder;
                // Plain rows only need their CouponView filled from the coupon at this position.
                viewHolder.couponView.setData((Coupon) this.items.get(position), this, this);
            }

        } else if (holder instanceof FooterViewHolder) {

            // Restores full opacity, since appendCoupons leaves a wheel at 0 until its delayed
            // reset, and makes this the wheel later appends animate.
            FooterViewHolder viewHolder = (FooterViewHolder) holder;
            viewHolder.progress.setAlpha(1);
            this.footer = viewHolder.progress;
        }
    }

    /**
     * Opens match details with the id as a Serializable extra under matchId, started through
     * safedkStartActivity.
     */
    @Override
    public void onMatchClicked(String matchId) {

        Bundle bundle = new Bundle();
        bundle.putSerializable("matchId", matchId);

        Intent startChildActivityIntent = new Intent(this.context, MatchDetailActivity.class);
        startChildActivityIntent.putExtras(bundle);
        safedkStartActivity(this.context, startChildActivityIntent);
    }

    /**
     * Adds a page behind a footer animation: the wheel fades to 0 over 300 ms, its end callback
     * posts the insertion to the RecyclerView's queue, and 300 ms later the wheel is opaque again.
     * items and coupons change only in that posted task, after which onAppended runs on the main
     * thread.
     */
    public void appendCoupons(ArrayList<Coupon> data, final Runnable onAppended) {
        this.filterInvalid(data);
        // Ads are mixed into the new page before the animation starts, so the posted task only has
        // to append.
        final List newItems = BannerAds.insertAds(this.recyclerView, data, false);
        final ArrayList<Coupon> newCoupons = data;
        if (this.footer != null) {
            this.footer.animate().alpha(0).setDuration(300).setInterpolator(new DecelerateInterpolator()).setListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {

                    if (FeedAdapter.this.items.size() > 0) {

                        // Posting defers the adapter change to a later main-thread pass instead of
                        // making it inside the animation callback.
                        FeedAdapter.this.recyclerView.post(new Runnable() {

                            @Override
                            public void run() {
                                // The new rows go in before the footer, which sits at items.size().
                                int start = FeedAdapter.this.items.size();
                                FeedAdapter.this.items.addAll(newItems);
                                // A range insert keeps existing rows and scroll position; e.g. 20
                                // items plus 5 new ones reports positions 20–24, and the footer
                                // moves from 20 to 25.
                                notifyItemRangeInserted(start, newItems.size());
                                // coupons gets the ad-free page, keeping it in step for the
                                // last-entry getters.
                                FeedAdapter.this.coupons.addAll(newCoupons);
                                onAppended.run();
                            }
                        });
                    }
                    // Scheduled whether or not rows were inserted, bringing the wheel back after
                    // the fade.
                    FeedAdapter.this.footer.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            FeedAdapter.this.footer.setAlpha(1);
                        }
                    }, 300);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            // Runs right after the fade starts, so a hidden footer is set GONE without waiting for
            // the animation.
            if (!this.footerVisible) {
                this.footer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reads the last entry of coupons, which holds no ads, and returns null for a null or empty
     * list.
     */
    public String getLastProbability() {

        if (this.coupons != null && this.coupons.size() > 0) {
            Coupon coupon = this.coupons.get(this.coupons.size() - 1);
            return coupon.getBwProbability();
        }
        return null;
    }

    /**
     * Same rule as getLastProbability, returning the last coupon's id.
     */
    public String getLastCouponId() {

        if (this.coupons == null || this.coupons.size() == 0) {
            return null;
        }
        Coupon coupon = this.coupons.get(this.coupons.size() - 1);
        return coupon.getCouponId();
    }

    /**
     * Removes in place each shared coupon whose inner coupon has a null line list and returns the
     * same list. It loops over a copy because removing from feedData while iterating it would
     * throw ConcurrentModificationException; remove(Object) drops the first equal element. E.g.
     * three coupons with only the middle one invalid leave two.
     */
    public final ArrayList<Coupon> filterInvalid(ArrayList<Coupon> feedData) {

        LinkedList<Coupon> copy = new LinkedList<>();
        copy.addAll(feedData);

        for (Coupon coupon : copy) {
            if (coupon.getSharedCoupon() != null && coupon.getSharedCoupon().getCouponLines() == null) {
                feedData.remove(coupon);
            }
        }

        return feedData;
    }

    /**
     * Read only in appendCoupons, so a change shows from the next append on.
     */
    public void setFooterVisible(boolean visible) {
        this.footerVisible = visible;
    }

    /**
     * Logs a fixed message, then starts the activity for a result unless the intent is null, in
     * which case nothing happens.
     */
    public static void safedkStartActivityForResult(Activity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Logs a fixed message, then starts the activity unless the intent is null.
     */
    public static void safedkStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    /**
     * Its itemView serves as the ViewGroup slot that onBindViewHolder fills with the position's ad
     * container.
     */
    public class AdViewHolder extends ViewHolder {

        public AdViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Looks up the feedView CouponView once so binds skip findViewById.
     */
    public static class CouponViewHolder extends ViewHolder {
        public CouponView couponView;

        public CouponViewHolder(View view) {
            super(view);

            this.couponView = view.findViewById(R.id.feedView);
        }

    }

    /**
     * Inherits couponView, which here shows the inner shared coupon, and adds the sharer's details
     * and the like, share and comment controls.
     */
    public static class SharedCouponViewHolder extends CouponViewHolder {

        public final TextView message;
        public final TextView userName;
        public final TextView time;
        public final TextView likeCount;
        public final ImageView userPic, teamImage, countryImage, likeButton;
        public final LinearLayout likeLayout, shareLayout, commentLayout;
        public final TextView commentCount;

        public SharedCouponViewHolder(View view) {
            super(view);

            this.message = view.findViewById(R.id.messageTV);
            this.userName = view.findViewById(R.id.userNameTV);
            this.time = view.findViewById(R.id.timeTV);
            this.likeCount = view.findViewById(R.id.likeCountTV);
            this.userPic = view.findViewById(R.id.userPicImg);
            this.teamImage = view.findViewById(R.id.userTeamImg);
            this.countryImage = view.findViewById(R.id.userCountryImg);
            this.likeButton = view.findViewById(R.id.likeBtn);
            this.likeLayout = view.findViewById(R.id.likeBtnll);
            this.shareLayout = view.findViewById(R.id.shareBtn);
            this.commentLayout = view.findViewById(R.id.commentBtn);
            this.commentCount = view.findViewById(R.id.commentCountTV);
        }

    }

    /**
     * Wraps the progress wheel that FeedAdapter stores in footer.
     */
    public static class FooterViewHolder extends ViewHolder {
        public ProgressWheel progress;

        public FooterViewHolder(View view) {
            super(view);

            this.progress = view.findViewById(R.id.progressWheel);
        }

    }
}
