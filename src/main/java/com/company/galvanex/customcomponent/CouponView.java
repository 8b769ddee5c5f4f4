/*
 * Renders a betting coupon as a card. buildCoupon inflates a header, a fixed number of match rows
 * with dividers, and a footer holding totals and action buttons; setData then fills those views
 * from a Coupon and a set of callbacks. The calls must come in that order, because setData reads
 * footer views and the row list that only buildCoupon creates. setData walks the coupon lines,
 * styling each row by its match status, multiplying some line odds into a running product and
 * noting whether any line is still pending, then derives a probability from that product and the
 * total odd. Clicks on the card, its buttons and the user picture all go to one ResultHandler as
 * the coupon plus an integer action code.
 */
package com.company.galvanex.customcomponent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.company.galvanex.GalvaNexApplication;
import com.company.galvanex.R;

import app.ads.CircleTransform;
import app.ads.InterstitialAds;
import app.ads.NameTranslator;
import app.ads.ShareHelper;
import app.galvanex.callbacks.ResultHandler;
import app.galvanex.callbacks.TextReadyListener;
import app.galvanex.callbacks.UrlListener;
import app.form.filter.SportType;
import app.match.model.Coupon;
import app.match.model.CouponLine;
import app.ui.adapter.SearchAdapter2;
import app.ui.adapter.SearchAdapter3;
import app.util.DateUtils;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class CouponView extends LinearLayout
        implements View.OnClickListener {
    
    public RelativeLayout                       cardView;
    public LinearLayout                         couponLayout;
    public TextView                             totalRateValue;
    public TextView                             totalRatePercent;
    public TextView                             totalProbabilityPercent;
    public TextView                             rateCoupon;
    public LinearLayout                         rateCouponContainer;
    public LinearLayout                         buttonsLayout;
    public TextView                             betNow;
    public TextView                             likeCount;
    public TextView                             commentCount;
    public LinearLayout                         likeButtonLayout;
    public LinearLayout                         shareButton;
    public LinearLayout                         commentButton;
    public ImageView                            likeButton;
    /**
     * Kept for inflating rows and reading resources and strings in every later call.
     */
    public Context                              context;
    /**
     * Holds pairs of views: the row for line i sits at index 2i and its divider at 2i+1, although
     * in couponLayout the divider is added above the row.
     */
    public ArrayList<View>                      rows;
    /**
     * Number of row slots built by buildCoupon; setData shows only as many as the coupon has lines
     * and hides the rest.
     */
    public int                                  rowCount;
    /**
     * Set only by buildCoupon and read again by setData to keep the bet button and like count
     * hidden.
     */
    public boolean                              hideActions;
    /**
     * Receives action codes: 0 for the card, 1 like, 2 bet, 3 comment and 4 user picture.
     */
    public ResultHandler                        listener;
    public ImageView                            userPic;
    public TextView                             messageText;
    public TextView                             userName;
    public TextView                             time;
    public ImageView                            userTeamImg;
    public ImageView                            userCountryImg;
    public RelativeLayout                       probabilityLayout;
    public TextView                             probabilityValue;
    public TextView                             probabilityLabel;
    public TextView                             messageLabel;
    /**
     * The coupon last passed to setData, handed back to the listener on each click; it is null
     * after setData(null, ...).
     */
    public Coupon                               coupon;
    public View                                 messageDivider;


    public CouponView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }


    /**
     * Replaces the coupon's shared line list with only the lines whose match status is "0"; runs
     * just before the bet action is reported, so the listener receives the coupon with this list
     * already filled.
     */
    private void setShareAbleCoupon(Coupon coupon) {
        ArrayList<CouponLine> couponLines = new ArrayList<>();
        for (CouponLine couponLine : coupon.getCouponLines()) {
            if (couponLine.getMatchStatus().equals("0"))
                couponLines.add(couponLine);
        }
        coupon.setSharedCouponLines(couponLines);
    }


    /**
     * Called from the constructor, so every field looked up here exists before buildCoupon or
     * setData runs.
     */
    public final void initViews() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.feed_view, this);
        
        messageText = findViewById(R.id.messageTV);
        userName = findViewById(R.id.userNameTV);
        time = findViewById(R.id.timeTV);
        userPic = findViewById(R.id.userPicImg);
        userTeamImg = findViewById(R.id.userTeamImg);
        userCountryImg = findViewById(R.id.userCountryImg);
        
        // Looked up by the same id as messageText, so both fields refer to one TextView and
        // setData writes the user comment into it twice.
        messageLabel = findViewById(R.id.messageTV);
        cardView = findViewById(R.id.cardViewItem);
        couponLayout = findViewById(R.id.couponLL);
        rateCoupon = findViewById(R.id.rateCoupon);
        rateCouponContainer = findViewById(R.id.rateCouponContainer);
        messageDivider = findViewById(R.id.messageDivider);
        // Routes picture taps to onClick, which has no branch for userPic; setData later replaces
        // this listener with one that reports code 4.
        userPic.setOnClickListener(this);
        
        rows = new ArrayList<View>();
        // Leaves couponLayout empty so that the first buildCoupon call passes its child-count
        // guard.
        couponLayout.removeAllViews();
    }


    /**
     * Builds the card's structure once. Any later call returns at once because couponLayout
     * already has children, so size and hideActions from the first call stay fixed. For size 3 it
     * adds a header, three divider and row pairs, a divider, the footer and an end divider: ten
     * children in all.
     */
    public void buildCoupon(int size, boolean blankMessageText, boolean hideActions) {
        if (couponLayout.getChildCount() > 0)
            return;
        
        rowCount = size;
        this.hideActions = hideActions;
        // Inflated with no parent and attached by addView; its divider is hidden when actions are
        // hidden.
        View couponHeader = LayoutInflater.from(context)
                                          .inflate(R.layout.coupon_header, null);
        View headerDivider = couponHeader.findViewById(R.id.dividerr);
        couponLayout.addView(couponHeader);
        
        // Each row is inflated once here and reused by every later setData call through the rows
        // list.
        for (int i = 0; i < size; i++) {
            View row = LayoutInflater.from(context).inflate(R.layout.coupon_row, null);
            View divider = new View(context);
            // A full-width divider one pixel high drawn in a light grey colour.
            divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                                  1));
            divider.setBackgroundColor(context.getResources()
                                              .getColor(R.color.tooTooLightGrayTextColor));
            
            rows.add(row);
            rows.add(divider);
            couponLayout.addView(divider);
            couponLayout.addView(row);
        }
        
        // Separates the last row from the footer and is never hidden.
        View divider = new View(context);
        divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                              1));
        divider.setBackgroundColor(context.getResources()
                                          .getColor(R.color.tooTooLightGrayTextColor));
        
        View endDivider = new View(context);
        // Zero height, so it takes no space even when left visible.
        endDivider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                                 0));
        endDivider.setBackgroundColor(context.getResources()
                                             .getColor(R.color.tooTooLightGrayTextColor));
        
        View couponFooter = LayoutInflater.from(context)
                                          .inflate(R.layout.coupon_footer, null);
        // Footer views are stored in fields here; setData uses them unchecked, which is why
        // buildCoupon must run first.
        totalRateValue = couponFooter.findViewById(R.id.rateTotalValueTV);
        totalRatePercent = couponFooter.findViewById(R.id.rateTotalPercentTV);
        totalProbabilityPercent = couponFooter.findViewById(R.id.pbTotalPercentTV);
        
        probabilityLabel = couponFooter.findViewById(R.id.coupon_probability_tv);
        probabilityValue = couponFooter.findViewById(R.id.coupon_probability);
        probabilityLayout = couponFooter.findViewById(R.id.coupon_probability_ll);
        
        buttonsLayout = couponFooter.findViewById(R.id.buttonsLL);
        
        // Hiding actions removes the button row, the end divider and the header divider together.
        if (hideActions) {
            buttonsLayout.setVisibility(View.GONE);
            endDivider.setVisibility(View.GONE);
            headerDivider.setVisibility(View.GONE);
        }
        else
            buttonsLayout.setVisibility(View.VISIBLE);
        betNow = couponFooter.findViewById(R.id.betnow);
        
        likeCount = couponFooter.findViewById(R.id.likeCountTV);
        commentCount = couponFooter.findViewById(R.id.commentCountTV);
        likeButton = couponFooter.findViewById(R.id.likeBtn);
        
        likeButtonLayout = couponFooter.findViewById(R.id.likeBtnll);
        shareButton = couponFooter.findViewById(R.id.shareBtn);
        commentButton = couponFooter.findViewById(R.id.commentBtn);
        
        // These three get listeners even when hidden, because only betNow is skipped below.
        likeButtonLayout.setOnClickListener(this);
        commentButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        // With actions hidden the bet button is hidden and gets no listener, so code 2 can never
        // be sent.
        if (hideActions) {
            betNow.setVisibility(View.GONE);
        }
        else
            betNow.setOnClickListener(this);
        
        // Taps anywhere on the coupon area that no child handles report code 0; each row sets its
        // own listener in setData, so row taps go to the match callback instead.
        couponLayout.setOnClickListener(this);
        couponLayout.addView(divider);
        couponLayout.addView(couponFooter);
        couponLayout.addView(endDivider);
    }
    
    /**
     * Compares the clicked view by identity against the stored fields. Every branch needs a
     * non-null listener, and the card branch also needs a bound coupon.
     */
    @Override
    public void onClick(View v) {
        if (v == couponLayout) {
            if (listener != null && coupon != null) {
                listener.onItemResult(coupon, 0);
            }
        }
        else if (v == betNow) {
            if (listener != null) {
                // The shared line list is set on the coupon before the listener sees it.
                setShareAbleCoupon(coupon);
                listener.onItemResult(coupon, 2);
            }
        }
        else if (v == likeButtonLayout) {
            if (listener != null) {
                listener.onItemResult(coupon, 1);
            }
        }
        else if (v == commentButton) {
            if (listener != null) {
                listener.onItemResult(coupon, 3);
            }
        }
        else if (v == shareButton) {
            if (listener != null) {
                // Builds a share intent from this view and opens it in a chooser titled with the
                // couponCategory string; the listener is checked but not called.
                Intent sharingIntent = ShareHelper.Companion.createShareIntent(this);
                context.startActivity(Intent.createChooser(sharingIntent, context.getString(R.string.couponCategory)));
            }
        }
    }


    /**
     * Same as the four-argument form with no user click callback.
     */
    public void setData(Coupon coupon, ResultHandler listener, UrlListener matchClickListener) {
        setData(coupon, listener, matchClickListener, null);
    }
    
    /**
     * Binds a coupon to the views built by buildCoupon; a null coupon just hides the card. The row
     * count must be at least the coupon's line count, or rows.get goes out of range.
     */
    @SuppressLint("InflateParams")
    public void setData(final Coupon coupon, final ResultHandler listener, final UrlListener matchClickListener,
                        final TextReadyListener userClickListener) {
        this.coupon = coupon;

        this.listener = listener;
        // settledOdds is the product of the odds of lines already played plus banko lines not yet
        // played; len is the number of lines; pending becomes true when any line shows a date
        // instead of a score.
        double settledOdds = 1D;
        int len = 0;
        boolean pending = false;
        
        if (coupon != null) {
            cardView.setVisibility(View.VISIBLE);

            // Status "2" and "3" choose the coupon_won_bg and coupon_lose_bg backgrounds and hide
            // the probability box; any other value, null included, shows it on the default
            // background.
            if (coupon.getStatus() != null && coupon.getStatus()
                                             .equals("2")) {
                probabilityLayout.setVisibility(GONE);
                cardView.setBackground(ContextCompat.getDrawable(context, R.drawable.coupon_won_bg));
            } else if (coupon.getStatus() != null && coupon.getStatus().equals("3")) {
                probabilityLayout.setVisibility(GONE);
                cardView.setBackground(ContextCompat.getDrawable(context, R.drawable.coupon_lose_bg));
            } else {
                probabilityLayout.setVisibility(VISIBLE);
                cardView.setBackground(ContextCompat.getDrawable(context, R.drawable.coupon_default_bg));
            }

            if (coupon.getTotalCouponOdd() != null)
                totalRateValue.setText(coupon.getTotalCouponOdd());
            
            // An empty or null comment makes the label INVISIBLE, which keeps its space in the
            // layout.
            if (!TextUtils.isEmpty(coupon.getUserComment())) {
                messageLabel.setVisibility(View.VISIBLE);
                messageLabel.setText(coupon.getUserComment());
            } else
                messageLabel.setVisibility(View.INVISIBLE);
            
            // The footer shows the coin amount, and when a total odd exists, amount times odd.
            // Example: "500" and "2.5" pass "1250.0" to centsToAmount. Neither parse is caught, so
            // a non-numeric value throws out of setData.
            if (coupon.getCouponBWCoinAmount() != null &&
                    !coupon.getCouponBWCoinAmount()
                           .equals("")) {
                totalRatePercent.setText(InterstitialAds.centsToAmount(coupon.getCouponBWCoinAmount()));
                
                if (coupon.getTotalCouponOdd() != null) {
                    double coinAmt = Double.parseDouble(coupon.getCouponBWCoinAmount());
                    double oddAmount = Double.parseDouble(coupon.getTotalCouponOdd());
                    double probAmount = coinAmt * oddAmount;
                    
                    totalProbabilityPercent.setText(InterstitialAds.centsToAmount(Double.toString(probAmount)));
                }
            }
            // With no lines len stays 0 and the loop at the end hides every row slot.
            if (coupon.getCouponLines() != null && coupon.getCouponLines()
                                                         .size() > 0) {
                
                len = coupon.getCouponLines()
                            .size();
                for (int i = 0; i < coupon.getCouponLines()
                                          .size(); i++) {
                    
                    // Even indexes hold rows; the odd entries are dividers.
                    View currentView = rows.get(i * 2);
                    TextView dateTV = (TextView) currentView.findViewById(R.id.dateTV);
                    TextView matchminute = (TextView) currentView.findViewById(R.id.matchMinute);

                    TextView timeTV = (TextView) currentView.findViewById(R.id.timeTV);
                    TextView homeTeamScoreTV = (TextView) currentView.findViewById(R.id.homeTeamScoreTV);
                    TextView awayTeamScoreTV = (TextView) currentView.findViewById(R.id.awayTeamScoreTV);
                    
                    TextView homeTeamTV = (TextView) currentView.findViewById(R.id.homeTeamTV);
                    TextView awayTeamTV = (TextView) currentView.findViewById(R.id.awayTeamTV);
                    TextView rateNameTV = (TextView) currentView.findViewById(R.id.rateNameTV);
                    TextView rateValueTV = (TextView) currentView.findViewById(R.id.rateValueTV);
                    ImageView tick = (ImageView) currentView.findViewById(R.id.successImg);
                    ImageView cross = (ImageView) currentView.findViewById(R.id.failedImg);

                    ImageView sportTypeImg = (ImageView) currentView.findViewById(R.id.imageViewCouponRowSportyType);

                    CouponLine line = coupon.getCouponLines()
                                            .get(i);
                    if (line != null) {
                        // A row tap reports the line's match id to matchClickListener rather than
                        // the coupon listener.
                        currentView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // matchClickListener is called without a null check, so a click
                                // throws if it is null.
                                matchClickListener.onMatchClicked(line.getMatchId());
                            }
                        });

                        // Basketball lines get one sport icon; every other sport type gets the
                        // other.
                        if(line.getSport() == SportType.BASKETBALL)
                            sportTypeImg.setImageResource(R.drawable.b);
                        else
                            sportTypeImg.setImageResource(R.drawable.f);

                        // An empty or null match status skips all the styling below, leaving the
                        // row's visibility, scores and dates as they were.
                        if(!TextUtils.isEmpty(line.getMatchStatus())){

                            // A banko line ("1", any case) that has not reached status "2" still
                            // adds its odd to the product; status "2" lines are multiplied in the
                            // next branch instead, so no line is counted twice.
                            if(!line.getMatchStatus().equals("2") && line.getIsBanko() !=null && line.getIsBanko().equalsIgnoreCase("1")){
                                 settledOdds *= Double.parseDouble(line.getOddValue());
                            }

                            // Status "2" shows grey final scores with a tick for odd status "2", a
                            // cross for "3", and neither otherwise; a bad odd value is ignored and
                            // the product keeps its value.
                            if (line.getMatchStatus().equals("2")){
                                try {
                                    settledOdds *= Double.parseDouble(line.getOddValue());
                                } catch (Exception e){}
                                dateTV.setVisibility(GONE);
                                timeTV.setVisibility(GONE);
                                matchminute.setVisibility(GONE);
                                if(line.getOddStatus().equals("2")){
                                    tick.setVisibility(VISIBLE);
                                    cross.setVisibility(GONE);
                                }else if (line.getOddStatus().equals("3")){
                                    tick.setVisibility(GONE);
                                    cross.setVisibility(VISIBLE);
                                }else {
                                    tick.setVisibility(GONE);
                                    cross.setVisibility(GONE);
                                }

                                homeTeamScoreTV.setTextColor(ContextCompat.getColor(context, R.color.textDefaultGrayColor));
                                awayTeamScoreTV.setTextColor(ContextCompat.getColor(context, R.color.textDefaultGrayColor));

                                homeTeamScoreTV.setText(line.getTeamHomeScore()+"");
                                awayTeamScoreTV.setText(line.getTeamAwayScore()+"");

                            } else if(line.getMatchStatus().equals("1") || line.getMatchStatus().equals("3") || line.getMatchStatus().equals("4")  ){
                                dateTV.setVisibility(GONE);
                                timeTV.setVisibility(GONE);
                                matchminute.setVisibility(VISIBLE);
                                tick.setVisibility(GONE);
                                cross.setVisibility(GONE);

                                homeTeamScoreTV.setTextColor(ContextCompat.getColor(context, R.color.red));
                                awayTeamScoreTV.setTextColor(ContextCompat.getColor(context, R.color.red));

                                homeTeamScoreTV.setText(line.getTeamHomeScore()+"");
                                awayTeamScoreTV.setText(line.getTeamAwayScore()+"");

                                matchminute.setText(line.getMatchMinute() + "'");

                            } else if(line.getMatchStatus().equals("0") || line.getMatchStatus().equals("6") || line.getMatchStatus().equals("5")){
                                dateTV.setVisibility(View.VISIBLE);
                                timeTV.setVisibility(View.VISIBLE);

                                pending = true;
                                tick.setVisibility(GONE);
                                cross.setVisibility(GONE);
                                matchminute.setVisibility(GONE);
                                homeTeamScoreTV.setText("");
                                awayTeamScoreTV.setText("");
                                dateTV.setText(TextUtils.isEmpty(line.getMatchDateTime()) ? "" : DateUtils.formatShortDate(line.getMatchDateTime()));
                                timeTV.setText(TextUtils.isEmpty(line.getMatchDateTime()) ? "" :
                                               DateUtils.formatTime(line.getMatchDateTime()));
                            } else {
                                dateTV.setVisibility(View.VISIBLE);
                                timeTV.setVisibility(View.VISIBLE);

                                pending = true;
                                tick.setVisibility(GONE);
                                cross.setVisibility(GONE);
                                matchminute.setVisibility(GONE);
                                homeTeamScoreTV.setText("");
                                awayTeamScoreTV.setText("");
                                dateTV.setText(TextUtils.isEmpty(line.getMatchDateTime()) ? "" : DateUtils.formatDate(line.getMatchDateTime()));
                                timeTV.setText(TextUtils.isEmpty(line.getMatchDateTime()) ? "" :
                                               DateUtils.formatTime(line.getMatchDateTime()));

                                rateNameTV.setVisibility(View.GONE);
                                rateValueTV.setVisibility(View.GONE);
                            }
                        }
                        // The translated team name is used when the key resolves to a string
                        // resource; any exception on the way falls back to the raw name.
                        String homeTeamName;
                        try{
                            homeTeamName = context.getString(NameTranslator.toResId(NameTranslator.toKey(line.getHomeTeam())));
                        } catch (Exception e){
                            homeTeamName = line.getHomeTeam();
                        }

                        String awayTeamName;
                        try{
                            awayTeamName = context.getString(NameTranslator.toResId(NameTranslator.toKey(line.getAwayTeam())));
                        } catch (Exception e){
                            awayTeamName = line.getAwayTeam();
                        }
                        if (homeTeamName != null)
                            homeTeamTV.setText(homeTeamName);
                        if (awayTeamName != null)
                            awayTeamTV.setText(awayTeamName);
                        if (line.getOddName() != null)
                            rateNameTV.setText(OddsLayout.getLocalizedOddName(context, line.getOddName()));
                        if (line.getOddValue() != null)
                            rateValueTV.setText(line.getOddValue());
                        
                    }
                }
            }
            // Outside hide mode, the bet button shows only when some line set pending above.
            if (hideActions) {
                betNow.setVisibility(View.GONE);
                likeCount.setVisibility(View.GONE);
            }
            else {
                // The bet button is only offered while some match of the coupon has not been played yet
                betNow.setVisibility(pending ? View.VISIBLE : View.GONE);

                likeCount.setVisibility(View.VISIBLE);
                if (coupon.getLikeCount() != null)
                    likeCount.setText(coupon.getLikeCount() + " " + context.getString(R.string.liked));
                if (coupon.getCommentCount() != null)
                    commentCount.setText(coupon.getCommentCount() + " " + context.getString(R.string.commented));
            }
            
            // Walks every built slot, row and divider alike. Example: rowCount 5 and 3 lines give
            // indexes 0 to 5 visible and 6 to 9 gone.
            for (int i = 0; i < rowCount * 2; i++) {
                if (i >= len * 2)
                    rows.get(i)
                        .setVisibility(View.GONE);
                else
                    rows.get(i)
                        .setVisibility(View.VISIBLE);
            }
            
            if (coupon.getDateTime() != null)
                time.setText(DateUtils.formatDateTime(coupon.getDateTime()));
            
            // Any non-empty liked value tints the like icon green; otherwise the tint is cleared
            // so a reused view loses it.
            if (coupon.getUserIsLiked() != null && !coupon.getUserIsLiked()
                                                          .equals(""))
                likeButton.setColorFilter(context.getResources()
                                                 .getColor(R.color.greenColor));
            else
                likeButton.setColorFilter(null);
            if (coupon.getUserComment() != null)
                messageText.setText(coupon.getUserComment());
            if (coupon.getUsername() != null)
                userName.setText(coupon.getUsername());
            // A coupon with a rate replaces the time with the rate box; one without shows the time.
            if(coupon.getRate() != null){
                time.setVisibility(GONE);
                rateCoupon.setText(coupon.getRate());
                rateCouponContainer.setVisibility(VISIBLE);
                messageDivider.setVisibility(VISIBLE);

            } else {
                time.setVisibility(VISIBLE);
                rateCouponContainer.setVisibility(GONE);
                messageDivider.setVisibility(GONE);
            }

            // Loads the poster's profile image by user id, scaled to 100 dp square and cropped to
            // a circle, with the default user drawable as placeholder and on error. Exceptions are
            // printed and the picture left unchanged.
            try {

                RequestCreator requestCreator = Picasso.with(context)
                                                       .load("https://ws.coupons.example/images/profile/"+coupon.getUserId()+".png");
                requestCreator.resize((int)(100 * GalvaNexApplication.displayMetrics.density),
                                      (int)(100 * GalvaNexApplication.displayMetrics.density));
                requestCreator.placeholder(R.drawable.user_male);
                requestCreator.transform(new CircleTransform());
                requestCreator.error(R.drawable.user_male);
                requestCreator.into(userPic);
            } catch(Exception e){
                e.printStackTrace();
            }

            // The country flag is a drawable looked up by a name derived from the coupon's country
            // value; any failure is printed and skipped.
            try {
                Picasso.with(context)
                       .load(context.getResources()
                                    .getIdentifier(SearchAdapter2.toResourceName(coupon.getCountryImgUrl()),
                                                   "drawable",
                                                   context.getPackageName()))
                       .into(userCountryImg);
            } catch(Exception e){
                e.printStackTrace();
            }

            // Replaces the listener set in initViews: a tap reports the user id to the user
            // callback when present, then code 4 to the coupon listener.
            userPic.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userClickListener != null) {
                        userClickListener.onUserClicked(coupon.getUserId());
                    }
                    if (listener != null) {
                        listener.onItemResult(coupon, 4);
                    }
                }
            });
            // The team badge is resolved the same way as the flag, through a drawable name built
            // from the team value.
            try {
                Picasso.with(context)
                       .load(context.getResources()
                                    .getIdentifier(SearchAdapter3.resolveDrawableName(coupon.getTeamImgUrl(), context),
                                                   "drawable",
                                                   context.getPackageName()))
                       .into(userTeamImg);
            } catch(Exception e){
                e.printStackTrace();
            }
            // Probability in percent is 100 / (total odd / settledOdds). Example: total 6.0 with
            // one played line at 2.0 gives 100 / 3 = 33.33, shown as "%33.33" in yellow. With no
            // played or banko lines the product stays 1, so a total of 4.0 gives 25.00, shown in
            // green.
            if(coupon.getTotalCouponOdd() != null){
                try{
                    double prob = (1/ (Double.parseDouble(coupon.getTotalCouponOdd())/settledOdds))*100;
                    // Results of 100 or more, as when the product reaches the total odd, are shown
                    // as 95.
                    prob = prob >= 100 ? 95 : prob;

                    probabilityValue.setText("%" + String.format("%.2f", prob));
                    // Below 25 is coloured red, from 25 up to 50 yellow, and 50 or above green; a
                    // parse failure leaves text and colours unchanged.
                    if(prob < 25){
                        probabilityLabel.setTextColor(context.getResources().getColor(R.color.loseRedColor));
                        probabilityValue.setTextColor(context.getResources().getColor(R.color.loseRedColor));

                    }

                    else if(prob < 50) {
                        probabilityLabel.setTextColor(context.getResources().getColor(R.color.drawYellowColor));
                        probabilityValue.setTextColor(context.getResources().getColor(R.color.drawYellowColor));

                    }
                    else {
                        probabilityLabel.setTextColor(context.getResources().getColor(R.color.statsGreenColor));
                        probabilityValue.setTextColor(context.getResources().getColor(R.color.statsGreenColor));
                    }
                } catch (Exception ignored){}
            }
            
        }
        else
            cardView.setVisibility(View.GONE);
    }

}
