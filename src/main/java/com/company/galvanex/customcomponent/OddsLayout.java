/*
 * Builds a match's odds panel: setRateLayout turns each group of odds into a titled block of rows
 * holding up to four odds each, and every row shares rateItemClickListener. That listener keeps
 * one selected odd per layout and records it in selectedRate and selectedView, in the Match and in
 * GalvaNexApplication.selectedOdds, restyling rows as it goes. getLocalizedOddName maps odd names
 * to string resources and is also used by OddView. The listener dereferences match, so
 * setRateLayout must run before any click reaches it.
 */
package com.company.galvanex.customcomponent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.company.galvanex.GalvaNexApplication;
import com.company.galvanex.MatchDetailActivity;
import com.company.galvanex.R;

import app.ads.BetSerializer;
import app.ads.InterstitialAds;
import app.match.model.Match;
import app.match.model.MatchOdd;
import app.match.model.MatchOdds;

import java.util.ArrayList;

public class OddsLayout extends LinearLayout {
	
	public Context context;
	public LayoutInflater layoutInflater;
	public LinearLayout rateLayoutRoot;
	/**
	 * The selected odd and its row are set together on selection and used to reset the previous
	 * row when another odd is picked. Deselecting by tapping the same odd again does not clear
	 * them.
	 */
	public MatchOdd selectedRate;
	public View selectedView;
	/**
	 * Always returns the initial empty string, because nothing assigns it.
	 */
	public String selectedTag = "";
	public Match match;
	
	
	/**
	 * Both constructors inflate rate_layout into this view, so rateLayoutRoot is ready once
	 * construction returns.
	 */
	public OddsLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		layoutInflater =  (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initViews();
	}
	
	public final void initViews() {
		View view = layoutInflater.inflate(R.layout.rate_layout, this);
		rateLayoutRoot = view.findViewById(R.id.rateLayout);
	}
	
	/**
	 * oddName must not be null, because a switch on a null String throws NullPointerException.
	 * Each known name picks its own string resource, and -1 means no match.
	 */
	public static String getLocalizedOddName(Context context, String oddName) {
		int id = -1;
		switch(oddName) {
			case "Over/Under":
				id=R.string.odd_over_under;
				break;
			case "Over":
				id=R.string.odd_over;
				break;
			case "Under":
				id=R.string.odd_under;
				break;
			case "Home/Away":
				id=R.string.odd_home_away;
				break;
			case "Home/Away 1":
				id=R.string.odd_home_away_1;
				break;
			case "Home/Away 2":
				id=R.string.odd_home_away_2;
				break;
			case "Correct Score":
				id=R.string.game_score;
				break;
			case "3Way Result":
				id=R.string.odd_3_way_result;
				break;
			case "3Way Result 1st Half":
				id=R.string.odd_3_way_result_1st_half;
				break;
			case "Over/Under 1st Half":
				id=R.string.odd_over_under_1st_half;
				break;
			case "Both Teams to Score":
				id=R.string.odd_both_teams_to_score;
				break;
			case "Double Chance":
				id=R.string.odd_double_chance;
				break;
			case "Total Home":
				id=R.string.game_total_home;
				break;
			case "Total Away":
				id=R.string.game_total_away;
				break;
			case "Team To Score First":
				id=R.string.odd_team_to_score_first;
				break;
			case "Team To Score Last":
				id=R.string.odd_team_to_score_last;
				break;
			case "3Way Handicap":
				id=R.string.odd_3_way_handicap;
				break;
			case "HT/FT Double":
				id=R.string.odd_ht_ft_double;
				break;
			case "0.5 Under":
				id=R.string.odd_0_5_under;
				break;
			case "1.5 Under":
				id=R.string.odd_1_5_under;
				break;
			case "2.5 Under":
				id=R.string.odd_2_5_under;
				break;
			case "3.5 Under":
				id=R.string.odd_3_5_under;
				break;
			case "4.5 Under":
				id=R.string.odd_4_5_under;
				break;
			case "5.5 Under":
				id=R.string.odd_5_5_under;
				break;
			case "6.5 Under":
				id=R.string.odd_6_5_under;
				break;
			case "7.5 Under":
				id=R.string.odd_7_5_under;
				break;
			case "0.5 Over":
				id=R.string.odd_0_5_over;
				break;
			case "1.5 Over":
				id=R.string.odd_1_5_over;
				break;
			case "2.5 Over":
				id=R.string.odd_2_5_over;
				break;
			case "3.5 Over":
				id=R.string.odd_3_5_over;
				break;
			case "4.5 Over":
				id=R.string.odd_4_5_over;
				break;
			case "5.5 Over":
				id=R.string.odd_5_5_over;
				break;
			case "6.5 Over":
				id=R.string.odd_6_5_over;
				break;
			case "7.5 Over":
				id=R.string.odd_7_5_over;
				break;
			case "FH 1":
				id=R.string.odd_fh_1;
				break;
			case "FH X":
				id=R.string.odd_fh_x;
				break;
			case "FH 2":
				id=R.string.odd_fh_2;
				break;
			case "Yes":
				id=R.string.odd_yes;
				break;
			case "No":
				id=R.string.odd_no;
				break;
			case "Match Winner (Including OT)":
				id=R.string.matchWinnerIncludingOt;
				break;
			case "Handicap (Including OT)":
				id=R.string.handicapIncludingOt;
				break;
			case "Over/Under (Including OT)":
				id=R.string.overUnderIncludingOt;
				break;
			case "FH 0.5 Under":
				id=R.string.odd_fh_0_5_under;
				break;
			case "FH 1.5 Under":
				id=R.string.odd_fh_1_5_under;
				break;
			case "FH 2.5 Under":
				id=R.string.odd_fh_2_5_under;
				break;
			case "FH 3.5 Under":
				id=R.string.odd_fh_3_5_under;
				break;
			case "FH 4.5 Under":
				id=R.string.odd_fh_4_5_under;
				break;
			case "FH 5.5 Under":
				id=R.string.odd_fh_5_5_under;
				break;
			case "FH 6.5 Under":
				id=R.string.odd_fh_6_5_under;
				break;
			case "FH 7.5 Under":
				id=R.string.odd_fh_7_5_under;
				break;
			case "FH 0.5 Over":
				id=R.string.odd_fh_0_5_over;
				break;
			case "FH 1.5 Over":
				id=R.string.odd_fh_1_5_over;
				break;
			case "FH 2.5 Over":
				id=R.string.odd_fh_2_5_over;
				break;
			case "FH 3.5 Over":
				id=R.string.odd_fh_3_5_over;
				break;
			case "FH 4.5 Over":
				id=R.string.odd_fh_4_5_over;
				break;
			case "FH 5.5 Over":
				id=R.string.odd_fh_5_5_over;
				break;
			case "FH 6.5 Over":
				id=R.string.odd_fh_6_5_over;
				break;
			case "FH 7.5 Over":
				id=R.string.odd_fh_7_5_over;
				break;
			default:
				id=-1;
				break;
		}
		// Unknown names are translated word by word, replacing Over, Under, HT, Home and Away in
		// that order. For example, "Over/Under 2nd Half" becomes the localized over and under
		// words around "/" followed by " 2nd Half". replaceAll reads the translation as a
		// replacement pattern, so a $ or \ in it is interpreted rather than copied.
		if(id == -1)
			return oddName.replaceAll("Over", context.getString(R.string.over)).replaceAll("Under", context.getString(R.string.under)).replaceAll("HT", context.getString(R.string.matchStatusHT)).replaceAll("Home", context.getString(R.string.odd_home)).replaceAll("Away", context.getString(R.string.odd_away));
		else
			return context.getString(id);
	}
	
	/**
	 * isWon "2" means selected and "3" unselected. Each tap either deselects the tapped odd or
	 * makes it the layout's only selected odd.
	 */
	public final OddView.OnRateItemClickedListener rateItemClickListener = new OddView.OnRateItemClickedListener() {
		@Override
		public void onRateItemClicked(MatchOdd matchOdd, View view) {
			// The model's name is replaced by its localized form on every tap, before the
			// selection state is checked.
			matchOdd.setOddName(getLocalizedOddName(context, matchOdd.getOddName()));

			// Tapping the selected odd again deselects it and clears the match's choice, leaving
			// selectedView and selectedRate unchanged.
			if (matchOdd.getIsWon().equals("2")) {
				matchOdd.setIsWon("3");
				match.setSelectedOdd(null);

				applyRowState(view, false, matchOdd.isBanko());
				return;
			} else {
				// A match the coupon cannot take leaves the odd, the match and the previous
				// selection as they were.
				if (!InterstitialAds.canAddMatch(context, match.getMatchId())){
					return;
				}
				// The previous row is restyled as unselected, which also drops this match from
				// selectedOdds, before the new odd is chosen.
				if (selectedView != null) {
					applyRowState(selectedView, false, matchOdd.isBanko());
					selectedRate.setIsWon("3");
				}
			}
			// Order matters here: the match must hold the new odd before applyRowState serializes
			// it into selectedOdds.
			matchOdd.setIsWon("2");
			match.setSelectedOdd(matchOdd);
			selectedView = view;
			selectedRate = matchOdd;
			applyRowState(view, true, matchOdd.isBanko());
		}

		// Styles a row selected or unselected and keeps GalvaNexApplication.selectedOdds in step.
		// context must be a MatchDetailActivity.
		public final void applyRowState(View view, boolean selected, boolean isBanko) {
			// view is either the clicked cell or the stored selectedView. It must contain these
			// ids, the ones OddView finds in rate_item.
			LinearLayout rateItemRootLayout = view.findViewById(R.id.rateItemRootLL);
			TextView rateValueView = view.findViewById(R.id.rateValueTV);
			TextView rateItemTitleView = view.findViewById(R.id.rateItemTitleTV);
			View dividerView = view.findViewById(R.id.rateItemDividerView);
			ImageView bankImageView = view.findViewById(R.id.rateItemBankImage);
			if(selected) {
				if (match != null && match.getMatchId() != null) {
					// Entries are keyed by match id, so a new selection replaces any earlier entry
					// for the same match. A row without a match or id is styled but not recorded.
					GalvaNexApplication.selectedOdds.put(match.getMatchId(), BetSerializer.serialize(match));
					((MatchDetailActivity) context).updateCouponState();
				}
				if(isBanko) {
					rateItemRootLayout.setBackgroundResource(R.drawable.banko_oddview_won_bg);
				}else{
					rateItemRootLayout.setBackgroundResource(R.drawable.yellow_layout_bg);
				}
				rateItemTitleView.setTextColor(context.getResources().getColor(R.color.darkGrayTextColor));
				rateValueView.setTextColor(context.getResources().getColor(R.color.darkGrayTextColor));
				dividerView.setBackgroundColor(context.getResources().getColor(R.color.darkGrayTextColor));
				// Selected rows get the dark bank icon and unselected rows the white one, matching
				// their text colours.
				bankImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_bank));
			} else {
				GalvaNexApplication.selectedOdds.remove(match.getMatchId());
				((MatchDetailActivity) context).updateCouponState();
				
				if(isBanko) {
					rateItemRootLayout.setBackgroundResource(R.drawable.banko_oddview_default_bg);
				} else{
					rateItemRootLayout.setBackgroundResource(R.drawable.green_layout_bg);
				}
				rateItemTitleView.setTextColor(context.getResources().getColor(R.color.whiteColor));
				rateValueView.setTextColor(context.getResources().getColor(R.color.whiteColor));
				dividerView.setBackgroundColor(context.getResources().getColor(R.color.whiteColor));
				bankImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_bank_white));
			}
		}
	};
	
	public OddsLayout(Context context) {
		super(context);
		this.context = context;
		layoutInflater =  (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initViews();
	}
	
	public String getSelectedTag() {
		return selectedTag;
	}
	
	@SuppressLint("InflateParams")
	public void setRateLayout(ArrayList<MatchOdds> matchOdds, Match matchToSelection) {

		this.match = matchToSelection;
		
		for(int i = 0; i < matchOdds.size(); i++) {
			View view = layoutInflater.inflate(R.layout.rate_rows_layout, null);
			LinearLayout rateRowRootLayout = view.findViewById(R.id.rateRowRootLL);
			TextView rateTitleView = view.findViewById(R.id.rateTitleTV);
			
			// Odds are laid out in rows of up to four items
			int rowCount = (matchOdds.get(i).getOddList().size() - 1) / 4;
			rowCount++;
			
			int startIndex;
			int endIndex;
			for(int j = 0; j < rowCount;) {
				
				ArrayList<MatchOdd> item = new ArrayList<MatchOdd>();
				
				// Every row except the last takes exactly four odds, and the last takes the one to
				// four that remain.
				if((j + 1) != rowCount) {
					startIndex = j * 4;
					endIndex = startIndex + 4;
					for(int k = startIndex; k < endIndex; k++) {
						item.add(matchOdds.get(i).getOddList().get(k));
					}
				}else {
					startIndex = j * 4;
					for(int l = startIndex; l < matchOdds.get(i).getOddList().size(); l++) {
						item.add(matchOdds.get(i).getOddList().get(l));
					}
				}
				
				// Each row gets a new OddRowView that shares this layout's listener and the match.
				OddRowView rateRowView = new OddRowView(context, rateItemClickListener, matchToSelection);
				rateRowView.setRateRow(item);
				rateRowRootLayout.addView(rateRowView);
				
				j++;
			}
			// The group title uses the same localization as the odd names.
			rateTitleView.setText(getLocalizedOddName(context, matchOdds.get(i).getOddTypeName()));
			rateLayoutRoot.addView(view);
		}
	}
	
}
