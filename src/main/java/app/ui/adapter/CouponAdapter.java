/*
 * Shows a coupon's shared lines in a RecyclerView, with a header row at position 0, one match row
 * per line, and a footer row after the last line. The constructor and removeMatch set totalOdds to
 * the product of every line's odd value, rounded to two places. Each time the footer is bound, it
 * divides totalOdds by oddsProduct to show a probability and multiplies the typed stake by
 * totalOdds to show the payout. Match rows send their clicks back to the adapter, which either
 * removes the line, also dropping its match id from the application-wide selectedOdds, or passes
 * the match id to the CouponListener. Removing the last line ends the hosting screen, so the
 * context must be an Activity.
 */
package app.ui.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.company.galvanex.GalvaNexApplication;
import com.company.galvanex.R;
import com.company.galvanex.customcomponent.RobotoRegularEditText;

import app.ads.InterstitialAds;
import app.match.model.Coupon;
import app.match.model.CouponLine;

public class CouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private Coupon coupon;
    private Context context;
    /**
     * Recomputed only in the constructor and in removeMatch, so lines changed any other way are
     * not reflected until one of those runs.
     */
    private Double totalOdds = 0.0;
    /**
     * Raw text of the footer's stake field, updated by the footer bind and by its TextWatcher; it
     * becomes null once the field is emptied.
     */
    private String stake;
    /**
     * Multiplied over the lines each time the footer is bound. It covers lines with status "2" and
     * banko lines, and it feeds the footer probability.
     */
    private double oddsProduct = 1;
    /**
     * May be null; onClick checks it before reporting a match id.
     */
    private CouponListener listener;


    /**
     * Receives the match id of a tapped match row.
     */
    public interface CouponListener{
        void onItemSelected(String matchId);
    }

    public CouponAdapter(Context context, Coupon coupon, CouponListener listener) {
        super();
        this.coupon = coupon;
        this.context = context;
        totalOdds = calculateTotalOdds();
        this.listener = listener;
    }

    public String getTotalOddsText() {
        return this.totalOdds.toString();
    }

    /**
     * Starts from 1 and multiplies in each line's odd value, so a null or empty line list gives
     * 1.0. For odds "1.50" and "2.00" the result is 3.0. An odd value that is null or not a number
     * makes parseDouble throw here.
     */
    private Double calculateTotalOdds() {
        double todds = 1;
        if (coupon.getSharedCouponLines() != null) {
            for (CouponLine line : coupon.getSharedCouponLines()) {
                todds = todds * Double.parseDouble(line.getOddValue());
            }
        }
        return InterstitialAds.roundTo(todds, 2);
    }

    /**
     * Only whole amounts made of digits count, and anything else gives null. For example, "15"
     * gives 1500. A digit string too large for an int makes parseInt throw.
     */
    public Integer getStakeInCents() {
        if (TextUtils.isEmpty(stake) || !TextUtils.isDigitsOnly(stake))
            return null;

        return Integer.parseInt(stake) * 100;
    }

    // Position is offset by one for the header row
    public void removeMatch(int position) {
        // The match id is read from the line before that same index is removed on the next line,
        // so these two steps must stay in this order.
        GalvaNexApplication.selectedOdds.remove(coupon.getSharedCouponLines().get(position - 1).getMatchId());
        coupon.getSharedCouponLines().remove(position - 1);
        totalOdds = calculateTotalOdds();
        // The rebind below multiplies the remaining lines in again from 1.
        oddsProduct = 1;
        notifyDataSetChanged();
        // When no lines are left, the screen closes with RESULT_OK; the cast assumes the adapter
        // was built with an Activity context.
        if (coupon.getSharedCouponLines().size() == 0){
            ((Activity) context).setResult(Activity.RESULT_OK);
            ((Activity) context).finish();
        }

    }

    @Override
    public int getItemCount() {
        // Adds two rows, the header and the footer, so an empty coupon still reports 2.
        return coupon.getSharedCouponLines().size() + 2;
    }

    // 0 = footer (last row), 2 = header (first row), 1 = match row
    @Override
    public int getItemViewType(int position) {

        // The footer sits at size + 1. With 3 lines, position 0 is the header, positions 1 to 3
        // are matches and position 4 is the footer.
        if (position == coupon.getSharedCouponLines().size() + 1) {
            return 0;
        } else if (position == 0) {
            return 2;
        } else {
            return 1;
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof MatchHolder) {
            final MatchHolder holder = (MatchHolder) viewHolder;
            // Match rows start at position 1 because the header takes position 0.
            CouponLine line = coupon.getSharedCouponLines().get(position - 1);

            if (line != null) {
                if (line.getHomeTeam() != null)
                    holder.homeTeam.setText(line.getHomeTeam());
                if (line.getAwayTeam() != null)
                    holder.awayTeam.setText(line.getAwayTeam());
                if (line.getOddName() != null)
                    holder.rateName.setText(line.getOddName());
                if (line.getOddValue() != null)
                    holder.rateValue.setText(line.getOddValue());
            }
        } else if (viewHolder instanceof FooterHolder) {
            final FooterHolder holder = (FooterHolder) viewHolder;
            // Reset before the loop so that binding the footer again does not compound the earlier
            // product.
            oddsProduct = 1;
            for (CouponLine line : coupon.getSharedCouponLines()) {
                // Lines without a status are skipped. A status "2" line is always multiplied in,
                // while any other status counts only when its banko flag is "1", ignoring case. A
                // banko line at 1.80 and a status "2" line at 2.10 give 3.78.
                if (!TextUtils.isEmpty(line.getMatchStatus())) {
                    if (!line.getMatchStatus().equals("2") && (line.getIsBanko() != null && line.getIsBanko().equalsIgnoreCase("1")))
                        oddsProduct = oddsProduct * Double.parseDouble(line.getOddValue());
                    if (line.getMatchStatus().equals("2")) {
                        try {
                            // If the odd value of a status "2" line fails to parse, the product
                            // stays as it was.
                            oddsProduct = oddsProduct * Double.parseDouble(line.getOddValue());
                        } catch (Exception e){

                        }
                    }
                }
            }
            if (totalOdds != null) {
                try {
                    // Equal to oddsProduct divided by totalOdds, as a percent. With totalOdds 6.0
                    // and oddsProduct 3.0 this gives 50.0, and with oddsProduct 1 and totalOdds
                    // 4.0 it gives 25.0. Any value of 100 or more is shown as 95.
                    double probability = (1.0 / (this.totalOdds / this.oddsProduct)) * 100;
                    if (probability >= 100) {
                        probability = 95;
                    }
                    // String.format uses the default locale, so the decimal separator follows the
                    // device settings.
                    holder.probabilityValue.setText("%" + String.format("%.2f", probability));
                    // Below 25 is red, 25 up to but not including 50 is yellow, and 50 or more is
                    // green; exactly 25.0 and exactly 50.0 fall into the higher band.
                    if (probability < 25.0) {
                        holder.probabilityLabel.setTextColor(holder.probabilityLabel.getResources().getColor(R.color.loseRedColor));
                        holder.probabilityValue.setTextColor(holder.probabilityLabel.getResources().getColor(R.color.loseRedColor));
                    } else if (probability < 50) {
                        holder.probabilityLabel.setTextColor(holder.probabilityLabel.getResources().getColor(R.color.drawYellowColor));
                        holder.probabilityValue.setTextColor(holder.probabilityValue.getResources().getColor(R.color.drawYellowColor));
                    } else {
                        holder.probabilityLabel.setTextColor(holder.probabilityLabel.getResources().getColor(R.color.statsGreenColor));
                        holder.probabilityValue.setTextColor(holder.probabilityLabel.getResources().getColor(R.color.statsGreenColor));
                    }

                } catch (Exception e) {

                }
            }

            holder.totalOddValue.setText(totalOdds.toString());

            if (!TextUtils.isEmpty(holder.couponValueEdit.getText())) {
                // The stake times totalOdds times 100 gives cents for centsToAmount; a stake of 10
                // at odds 3.5 gives 3500.0. Binding again while the field has text also restores
                // stake.
                holder.pbTotalValue.setText(InterstitialAds.centsToAmount(Double.toString(Integer.parseInt(holder.couponValueEdit.getText().toString()) * totalOdds * 100)));
                stake = holder.couponValueEdit.getText().toString();
            }

            holder.couponValueEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Emptying the field clears the payout and sets stake to null, so
                    // getStakeInCents returns null.
                    if (s.length() == 0) {
                        holder.pbTotalValue.setText("");
                        stake = null;
                    } else {
                        // String.matches must match the whole text, so only an entry of exactly
                        // "0" is cleared, while "05" is kept.
                        if (s.toString().matches("^0")) {
                            holder.couponValueEdit.setText("");
                        }
                        // Uses the same payout formula as the bind above, recomputed on every
                        // change to the text.
                        holder.pbTotalValue.setText(InterstitialAds.centsToAmount(Double.toString(Integer.parseInt(s.toString()) * totalOdds * 100)));
                        stake = holder.couponValueEdit.getText().toString();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Both clickable layouts carry their MatchHolder as a tag. getPosition includes the header
        // row, and removeMatch and the listener lookup both subtract one for it.
        MatchHolder holder = (MatchHolder) v.getTag();
        int pos = holder.getPosition();
        if (v.getId() == holder.removeMatchLayout.getId()) {
            removeMatch(pos);
        } else if (v.getId() == holder.matchLayout.getId()) {
            if (listener != null){
                listener.onItemSelected(coupon.getSharedCouponLines().get(pos - 1).getMatchId());
            }
        }

    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MatchHolder mh;
        // These view types follow getItemViewType: 0 is the footer, 2 is the header, and any other
        // value is a match row.
        if (viewType == 0) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.share_coupon_footer, parent, false);
            return new FooterHolder(v);
        } else if (viewType == 2) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.coupon_header, parent, false);
            return new HeaderHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.coupon_row_for_edit, parent, false);
            mh = new MatchHolder(v);
            // The tags let the single onClick handler find the holder and, through it, the row
            // position.
            mh.removeMatchLayout.setTag(mh);
            mh.removeMatchLayout.setOnClickListener(this);
            mh.matchLayout.setTag(mh);
            mh.matchLayout.setOnClickListener(this);
            mh.homeTeam.setTag(mh);
            mh.awayTeam.setTag(mh);
            mh.rateName.setTag(mh);
            mh.rateValue.setTag(mh);

            return mh;
        }
    }

    /**
     * Caches the views of one match row, including the remove and select areas that onClick tells
     * apart by view id.
     */
    public static class MatchHolder extends RecyclerView.ViewHolder {
        public LinearLayout removeMatchLayout;
        public LinearLayout matchLayout;
        private TextView homeTeam;
        private TextView awayTeam;
        private TextView rateName;
        private TextView rateValue;

        public MatchHolder(View v) {
            super(v);
            removeMatchLayout = v.findViewById(R.id.removeMatchLL);
            matchLayout = v.findViewById(R.id.matchLL);
            homeTeam = v.findViewById(R.id.homeTeamTV);
            awayTeam = v.findViewById(R.id.awayTeamTV);
            rateName = v.findViewById(R.id.rateNameTV);
            rateValue = v.findViewById(R.id.rateValueTV);
        }
    }

    /**
     * Holds the stake field and the payout, total-odds and probability views that the footer bind
     * fills.
     */
    public static class FooterHolder extends RecyclerView.ViewHolder {
        public RobotoRegularEditText couponValueEdit;
        public TextView totalOddValue;
        public TextView pbTotalValue;

        private TextView probabilityLabel;
        private TextView probabilityValue;

        public FooterHolder(View v) {
            super(v);
            couponValueEdit = v.findViewById(R.id.couponValueTV);
            totalOddValue = v.findViewById(R.id.totalOddValueTV);
            pbTotalValue = v.findViewById(R.id.pbTotalValueTV);
            probabilityLabel = v.findViewById(R.id.coupon_probability_tv);
            probabilityValue = v.findViewById(R.id.coupon_probability);
        }
    }

    public static class HeaderHolder extends RecyclerView.ViewHolder {

        public HeaderHolder(View v) {
            super(v);
        }
    }
}
