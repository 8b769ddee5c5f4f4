/*
 * Feeds a RecyclerView a mixed list in which BwCouponLine items become numbered coupon rows and
 * LinearLayout items become ad slots. getItemViewType maps each item to type 1 or 2,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder checks the item's runtime
 * type again to fill the row. An ad slot puts the given LinearLayout into the holder's view and
 * moves the banner from BannerAds.getMrecBanner() into it. Tapping a coupon row opens
 * MatchDetailActivity with that line's matchId.
 */
package app.ui.adapter

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.match.model.BwCouponLine
import app.ads.BannerAds
import app.util.DateUtils

import com.company.galvanex.MatchDetailActivity
import com.company.galvanex.R
import com.company.galvanex.customcomponent.OddsLayout
import com.squareup.picasso.Picasso

class CouponAdapter2(bwCouponLines: ArrayList<BwCouponLine>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Only the secondary constructor sets this list, so an adapter built through the primary
     * constructor alone throws UninitializedPropertyAccessException on its first getItemCount.
     */
    private lateinit var bwCouponLineViews:List<Any>

    constructor(bwCouponLines: ArrayList<BwCouponLine>, bwCouponLineView:List<Any>) : this(bwCouponLines) {
        this.bwCouponLineViews = bwCouponLineView
    }

    /**
     * The count covers coupon lines and ad layouts together.
     */
    override fun getItemCount(): Int {
        return bwCouponLineViews.size
    }

    // Type 1: ad layout, type 2: coupon line row
    override fun getItemViewType(position: Int): Int = if (bwCouponLineViews[position] is LinearLayout) 1 else 2


    /**
     * An item that is neither a BwCouponLine nor a LinearLayout binds nothing.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {

        val item = bwCouponLineViews[position]

        if (item is BwCouponLine) {
            val holder = viewHolder as CouponViewHolder
            val couponLine = item

            // Names longer than 12 characters are cut, so "Manchester United FC" becomes
            // "Manchester U.".
            holder.homeTeamText.text = if (couponLine.homeTeam.length > 12) couponLine.homeTeam.substring(0,12) + "." else couponLine.homeTeam
            holder.awayTeamText.text = if (couponLine.awayTeam.length > 12) couponLine.awayTeam.substring(0,12) + "." else couponLine.awayTeam
            holder.oddText.text = couponLine.oddValue

            holder.predictText.text = OddsLayout.getLocalizedOddName(holder.context, couponLine.oddName)
            holder.startTimeText.text = DateUtils.formatTime(couponLine.matchDateTime)
            holder.startDateText.text = DateUtils.formatShortDate(couponLine.matchDateTime)
            // The percent sign comes before the value, so a rate of 75 shows as "%75".
            holder.probabilityText.text = "%${couponLine.rate}"

            // getIdentifier returns 0 when no drawable matches, and any exception from the flag
            // load is logged so that the rest of the row still binds.
            try {
                Picasso.with(holder.context).load(holder.context.resources.getIdentifier(SearchAdapter2.toResourceName(couponLine.flagImgUrl), "drawable", holder.context.packageName)).into(holder.flagImage)

            } catch (e:Exception) {
                e.printStackTrace()
            }

            var imgSource: Int
            if (couponLine.sType.isNotEmpty()) {
                // "1" selects the football icon, and any other non-empty value selects basketball.
                imgSource = if (couponLine.sType.equals("1")) R.drawable.football else R.drawable.basketball
                holder.sportImage.setImageResource(imgSource)
                // Shown again, as a recycled row may come from one whose icon was hidden.
                holder.sportImage.visibility = View.VISIBLE
            } else {
                holder.sportImage.visibility = View.GONE
            }

            // The number counts ad slots as well, so a coupon at position 1 after an ad at
            // position 0 shows "2.".
            holder.numberText.text = (position + 1).toString() + "."

            // A new listener is set on each bind so that a recycled row opens the match of its
            // current line.
            holder.layout.setOnClickListener(CouponClickListener(holder,couponLine))

        } else if (item is LinearLayout) {
            val adView = viewHolder.itemView as ViewGroup

            if (adView.childCount > 0){
                // This clears the views that a previous bind of this recycled holder added.
                adView.removeAllViews()
            }

            val adBanner = item

            // A View can have only one parent, and adding it while it is still attached elsewhere
            // throws IllegalStateException.
            if (adBanner.parent != null)
                (adBanner.parent as ViewGroup).removeView(adBanner)


            var ads = BannerAds.getMrecBanner()
            // The shared banner is detached from its current parent before it is added to this
            // slot's layout.
            if (ads.parent != null) {
                (ads.parent as ViewGroup).removeView(ads)
                adBanner.addView(ads)
            }

            adView.addView(adBanner)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // Type 1 comes from getItemViewType for LinearLayout items.
        if (viewType == 1) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_ad_large, parent, false)
            return AdViewHolder(view)

        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.most_played_odds_row, parent, false)
            return CouponViewHolder(view)

        }

    }


    /**
     * Each view is looked up once per holder, and every bind reuses that lookup.
     */
    class CouponViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        val context = v.context
        val homeTeamText = v.findViewById(R.id.mostPlayedOddsRow_coupon_home_team_text) as TextView
        val awayTeamText = v.findViewById(R.id.mostPlayedOddsRow_coupon_away_team_text) as TextView
        val oddText = v.findViewById(R.id.mostPlayedOddsRow_coupon_odd_text) as TextView
        val predictText = v.findViewById(R.id.mostPlayedOddsRow_coupon_predict_text) as TextView
        val startTimeText = v.findViewById(R.id.mostPlayedOddsRow_country_match_start_time_text) as TextView
        val startDateText = v.findViewById(R.id.mostPlayedOddsRow_country_match_start_date_text) as TextView
        val probabilityText = v.findViewById(R.id.mostPlayedOddsRow_probability_text_input) as TextView
        val flagImage = v.findViewById(R.id.mostPlayedOddsRow_country_flag_image) as ImageView
        val sportImage = v.findViewById(R.id.imageViewSportTypeMostPlayedOdds) as ImageView
        val numberText = v.findViewById(R.id.mostPlayedOdds_number) as TextView
        val layout = v.findViewById(R.id.mostPlayedOddsRow_layout) as LinearLayout

    }


    class AdViewHolder(v: View) : RecyclerView.ViewHolder(v) {

    }


    /**
     * onClick casts holder to CouponViewHolder and item to BwCouponLine, so any other types throw
     * ClassCastException.
     */
    class CouponClickListener(private val holder: RecyclerView.ViewHolder, private val item: Any) : View.OnClickListener {

        override fun onClick(view: View) {

            val intent = Intent((holder as CouponViewHolder).context, MatchDetailActivity::class.java)
            val bundle = Bundle()
            // The match id is passed as a Serializable under the key "matchId".
            bundle.putSerializable("matchId",(item as BwCouponLine).matchId)
            intent.putExtras(bundle)
            holder.context.startActivity(intent)
        }
    }

}
