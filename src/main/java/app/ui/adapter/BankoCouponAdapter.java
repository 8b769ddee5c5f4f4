/*
 * Feeds a RecyclerView from the list that BannerAds.insertAdsWithMode builds out of BankoLine
 * coupons, where any LinearLayout item is shown as an ad row (view type 10) and every other item
 * as a coupon row (view type 20). Two lists are kept. items is what adapter positions index, and
 * coupons holds only the coupon lines for getLastCouponDate. Coupon rows bind through
 * CouponViewHolder.bind, which first resets every view and then applies styling for the match
 * status. Tapping a coupon row opens MatchDetailActivity with the line's matchId through
 * logAndStartActivity.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.company.galvanex.MatchDetailActivity;
import com.company.galvanex.R;
import com.company.galvanex.customcomponent.OddsLayout;
import com.safedk.android.utils.Logger;
import com.squareup.picasso.Picasso;

import app.ads.BannerAds;
import app.ads.NameTranslator;
import app.form.filter.SportType;
import app.match.model.BankoLine;
import app.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class BankoCouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /**
   * Coupon lines only, with no ad entries. It is the caller's list object, and addCoupons appends
   * to it in place.
   */
  public List<BankoLine> coupons;
  /**
   * Raw list that mixes BankoLine and LinearLayout entries. getItemCount, getItemViewType and
   * onBindViewHolder all index this list, so it must stay in step with what the RecyclerView was
   * last told.
   */
  public List items = new ArrayList<>();
  public Context context;
  public RecyclerView recyclerView;

  public BankoCouponAdapter(RecyclerView recyclerView, Context context, List<BankoLine> coupons) {
    this.context = context;
    this.recyclerView = recyclerView;
    items = BannerAds.insertAdsWithMode(recyclerView, coupons, true, 1);
    this.coupons = coupons;
  }

  /**
   * Appends the new batch to coupons, and appends to items the interleaved list for this batch
   * only. Interleaving therefore runs per batch and is never recomputed across the whole list.
   * notifyDataSetChanged then rebinds every row.
   */
  public void addCoupons(List<BankoLine> coupons) {
    this.coupons.addAll(coupons);
    this.items.addAll(BannerAds.insertAdsWithMode(recyclerView, coupons, true,1));
    this.notifyDataSetChanged();
  }

  /**
   * Reads coupons rather than items, so an ad entry at the end can never be taken for the last
   * coupon. An empty list returns a fixed string instead of a date.
   */
  public String getLastCouponDate() {
    if (coupons.size() > 0) {
      return coupons.get(coupons.size() - 1).getMatchDateTime();
    } else {
      return "99999999";
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder holder;
    // The 10 here must match the value getItemViewType returns for LinearLayout items, or ad items
    // would be bound with the wrong holder type.
    if (viewType == 10) {
      View item = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.layout_ad_large, parent, false);
      holder = new AdViewHolder(item);
    } else {
      View item = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.banko_coupon_row, parent, false);
      holder = new CouponViewHolder(item);
    }
    return holder;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
    if (getItemViewType(position) == 10) {
      AdViewHolder holder = (AdViewHolder) viewHolder;

      LinearLayout adLayout = (LinearLayout) items.get(position);
      ViewGroup parent = (ViewGroup) holder.itemView;

      // A recycled ad holder may still hold earlier children, so they are cleared. The ad layout
      // is also detached from any previous parent, because an Android View can belong to only one
      // parent at a time.
      if (parent.getChildCount() > 0) parent.removeAllViews();

      //remove from its current parent
      if (adLayout.getParent() != null) {
        ((ViewGroup) adLayout.getParent()).removeView(adLayout);
      }
    } else {
      CouponViewHolder holder = (CouponViewHolder) viewHolder;
      // Any item that is not a LinearLayout is cast to BankoLine, so an item of any other type in
      // items would throw ClassCastException here.
      holder.bind(context, (BankoLine) items.get(position));
    }
  }

  @Override
  public int getItemViewType(int position) {
    // The view type is decided by the runtime class of the item, not by its position. This works
    // however BannerAds spaced the ads.
    if (items.get(position) instanceof LinearLayout) {
      return 10;
    } else {
      return 20;
    }
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  /**
   * Looks up the row's views once in the constructor so that bind only sets their contents on each
   * reuse.
   */
  public class CouponViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout rowLayout;
    public ImageView countryFlag;
    public TextView matchStartTime;
    public TextView matchStartDate;
    public TextView matchMinute;
    public ImageView couponStatusImage;
    public TextView oddText;
    public TextView predictText;
    public TextView homeScore;
    public TextView awayScore;
    public TextView homeTeam;
    public TextView awayTeam;
    public ImageView sportTypeImage;

    public CouponViewHolder(View itemView) {
      super(itemView);

      rowLayout = itemView.findViewById(R.id.banko_coupon_row_layout);
      countryFlag = itemView.findViewById(R.id.banko_coupon_row_country_flag_image);
      matchStartTime = itemView.findViewById(R.id.banko_coupon_row_country_match_start_time_text);
      matchStartDate = itemView.findViewById(R.id.banko_coupon_row_country_match_start_date_text);
      matchMinute = itemView.findViewById(R.id.banko_coupon_row_country_match_minute_text);
      couponStatusImage = itemView.findViewById(R.id.banko_coupon_row_coupon_status_image);
      oddText = itemView.findViewById(R.id.banko_coupon_row_coupon_odd_text);
      predictText = itemView.findViewById(R.id.banko_coupon_row_coupon_predict_text);
      homeScore = itemView.findViewById(R.id.banko_coupon_row_coupon_home_score_text);
      awayScore = itemView.findViewById(R.id.banko_coupon_row_coupon_away_score_text);
      homeTeam = itemView.findViewById(R.id.banko_coupon_row_coupon_home_team_text);
      awayTeam = itemView.findViewById(R.id.banko_coupon_row_coupon_away_team_text);
      sportTypeImage=itemView.findViewById(R.id.imageViewSportTypeBankoMatches);
    }

    /**
     * Fills every view on each call, because a recycled holder still shows the previous line's
     * state. Names, scores and odds are set first, then defaults, then the status-specific
     * overrides below.
     */
    public void bind(final Context context, final BankoLine bankoLine) {
      String home = null, away = null;
      try {
        // Tries to translate the team name through a NameTranslator resource lookup. If that
        // throws, for any reason, the raw name from the line is shown instead.
        home = context.getString(NameTranslator.toResId(NameTranslator.toKey(bankoLine.getHomeTeam())));
      } catch (Exception e) {
        home = bankoLine.getHomeTeam();
      }
      try {
        away = context.getString(NameTranslator.toResId(NameTranslator.toKey(bankoLine.getAwayTeam())));
      } catch (Exception e) {
        away = bankoLine.getAwayTeam();
      }
      // Names longer than 12 characters are cut to 12 and end with a dot: a 15-character name
      // becomes its first 12 characters plus ".", 13 in all. A null name is left unchanged.
      if (home != null && home.length() > 12) {
        home = home.substring(0, 12) + ".";
      }
      if (away != null && away.length() > 12) {
        away = away.substring(0, 12) + ".";
      }

      homeTeam.setText(home);
      awayTeam.setText(away);

      // Scores are reset to black here because the status "1" branch turns them red, and a
      // recycled row would otherwise keep that colour.
      homeScore.setTextColor(ContextCompat.getColor(awayScore.getContext(), R.color.black));
      awayScore.setTextColor(ContextCompat.getColor(awayScore.getContext(), R.color.black));

      homeScore.setVisibility(View.VISIBLE);
      homeScore.setText(bankoLine.getTeamHomeScore());
      awayScore.setVisibility(View.VISIBLE);
      awayScore.setText(bankoLine.getTeamAwayScore());

      oddText.setText(bankoLine.getOddValue());
      predictText.setText(OddsLayout.getLocalizedOddName(context,bankoLine.getOddName()));

      // Default background and status icon. Only a finished line whose odd status is "2" or "3"
      // replaces them.
      rowLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.coupon_default_bg));
      couponStatusImage.setImageResource(R.drawable.qm);

      // All three time views start hidden, and each status branch shows only the ones it fills.
      matchStartDate.setVisibility(View.GONE);
      matchStartTime.setVisibility(View.GONE);
      matchMinute.setVisibility(View.GONE);

      // Clears the flag before the load below, so a recycled row never shows the previous line's
      // flag while the new one loads or if it fails.
      countryFlag.setImageDrawable(null);
      // Whether the icon shows depends on getSportType() being non-null, while the picture comes
      // from getSport(). FOOTBALL gets one drawable and every other sport gets the other.
      if(bankoLine.getSportType()!=null) {
        sportTypeImage.setImageResource(bankoLine.getSport()== SportType.FOOTBALL ? R.drawable.f : R.drawable.b);
        sportTypeImage.setVisibility(View.VISIBLE);
      }else{
        sportTypeImage.setVisibility(View.GONE);
      }
      try {
        // The flag is resolved as a drawable resource by name. Any exception is printed and the
        // flag stays cleared.
        Picasso.with(context).load(
                context.getResources().getIdentifier(
                        SearchAdapter2.toResourceName(bankoLine.getFlagImgUrl()),
                        "drawable", context.getPackageName())).into(countryFlag);
      } catch (Exception e) {
        e.printStackTrace();
      }

      // getMatchStatus() must be non-null, since equals is called on it directly. Status "1" shows
      // the minute view and red scores.
      if (bankoLine.getMatchStatus().equals("1")) {
        matchMinute.setVisibility(View.VISIBLE);
        homeScore.setTextColor(ContextCompat.getColor(awayScore.getContext(), R.color.red));
        awayScore.setTextColor(ContextCompat.getColor(awayScore.getContext(), R.color.red));
        try {
          // Known status words map to localized strings. Any other value is shown with an
          // apostrophe appended, so "67" displays as 67'.
          if (bankoLine.getMatchMinute().equals("Postp.")) {
            matchMinute.setText(context.getString(R.string.matchStatusPostP));
          } else {
            if (bankoLine.getMatchMinute().equals("AET")) {
              matchMinute.setText(context.getString(R.string.matchStatusAet));
            } else {
              if (bankoLine.getMatchMinute().equals("Cancl.")) {
                matchMinute.setText(context.getString(R.string.matchStatusCanceled));
              } else {
                if (bankoLine.getMatchMinute().equals("Susp.")) {
                  matchMinute.setText(context.getString(R.string.matchStatusSusp));
                } else {
                  if (bankoLine.getMatchMinute().equals("HT")) {
                    matchMinute.setText(context.getString(R.string.matchStatusHT));
                  } else {
                    matchMinute.setText(bankoLine.getMatchMinute() + "'");
                  }
                }
              }
            }
          }
        } catch (NumberFormatException e) {
          matchMinute.setText(bankoLine.getMatchMinute());
        }
      } else {
        // For status "2", odd status "2" sets the won background and icon and "3" the lost ones.
        // Any other odd status keeps the defaults set above. Either way the FT label and the short
        // date are shown.
        if (bankoLine.getMatchStatus().equals("2")) {
          if (bankoLine.getOddStatus().equals("2")) {
            rowLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.coupon_won_bg));
            couponStatusImage.setImageResource(R.drawable.won);
          } else if (bankoLine.getOddStatus().equals("3")) {
            rowLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.coupon_lose_bg));
            couponStatusImage.setImageResource(R.drawable.fail);
          }
          matchStartTime.setVisibility(View.VISIBLE);
          matchStartTime.setText(context.getResources().getString(R.string.matchStatusFT));

          matchStartDate.setVisibility(View.VISIBLE);
          matchStartDate.setText(DateUtils.formatShortDate(bankoLine.getMatchDateTime()));

        } else {
          // Every other status hides the scores with INVISIBLE, not GONE, so the row keeps its
          // layout. It then shows the kickoff time and date.
          homeScore.setVisibility(View.INVISIBLE);
          awayScore.setVisibility(View.INVISIBLE);

          matchStartTime.setVisibility(View.VISIBLE);
          matchStartTime.setText(DateUtils.formatTime(bankoLine.getMatchDateTime()));

          matchStartDate.setVisibility(View.VISIBLE);
          matchStartDate.setText(DateUtils.formatShortDate(bankoLine.getMatchDateTime()));
        }
      }

      // A new listener is set on each bind so the click captures this line's matchId, not that of
      // a line the holder showed before.
      rowLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Bundle bundle = new Bundle();
          bundle.putSerializable("matchId", bankoLine.getMatchId());
          Intent intent = new Intent(context, MatchDetailActivity.class);
          intent.putExtras(bundle);
          logAndStartActivity(context, intent);

        }
      });

    }
  }

  /**
   * Holder for the inflated layout_ad_large row. onBindViewHolder works on its itemView as a
   * ViewGroup.
   */
  public class AdViewHolder extends RecyclerView.ViewHolder {
    public View adView;

    public AdViewHolder(View itemView) {
      super(itemView);
      adView = itemView.findViewById(R.id.layout_ad_large_ad_view);
    }
  }

  /**
   * Writes a fixed debug line through Logger. It starts the activity only when the intent is
   * non-null.
   */
  public static void logAndStartActivity(Context context, Intent intent) {
    Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
    if (intent == null) {
      return;
    }
    context.startActivity(intent);
  }
}
