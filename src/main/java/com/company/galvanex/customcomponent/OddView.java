/*
 * Shows one betting odd as a tappable cell that inflates rate_item into itself, keeps the MatchOdd
 * it displays and passes taps, with itself, to an OnRateItemClickedListener. setRateItem picks the
 * cell's colours from the odd's isWon code and banko flag, then fills in the name and value. A
 * listener must be set before setRateItem for a selected odd to be handed to the listener instead
 * of being styled here.
 */
package com.company.galvanex.customcomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.company.galvanex.R;

import app.match.model.MatchOdd;

public class OddView extends LinearLayout implements View.OnClickListener {

	/**
	 * These child views are looked up in initViews, which the constructor runs, so they are ready
	 * once construction returns.
	 */
	public TextView rateItemTitleView;
	public TextView rateValueView;
	public LinearLayout rateItemRootLayout;
	public Context context;
	public OnRateItemClickedListener rateItemClickedListener;
	public View dividerView;
	public ImageView bankImageView;
	/**
	 * This is the odd last passed to setRateItem. onClick hands it to the listener, so a tap
	 * before setRateItem sends null.
	 */
	public MatchOdd rateItem;

	
	public OddView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}
	
	/**
	 * Inflating with this as root attaches rate_item's views directly under this layout, so the
	 * lookups below search those children.
	 */
	public final void initViews() {
		setOnRateItemClickedListener(rateItemClickedListener);
		LayoutInflater layoutInflater =  (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.rate_item, this);
		// The whole cell gets the click, not one of its children.
		setOnClickListener(this);
		rateItemRootLayout = view.findViewById(R.id.rateItemRootLL);
		rateValueView = view.findViewById(R.id.rateValueTV);
		rateItemTitleView = view.findViewById(R.id.rateItemTitleTV);
		dividerView = view.findViewById(R.id.rateItemDividerView);
		bankImageView = view.findViewById(R.id.rateItemBankImage);
	}
	
	@Override
	public void onClick(View v) {
		if(rateItemClickedListener != null)
			rateItemClickedListener.onRateItemClicked(rateItem, this);
	}
	
	public interface OnRateItemClickedListener{
		public void onRateItemClicked(MatchOdd matchOdd, View view);
	}
	
	public void setOnRateItemClickedListener(OnRateItemClickedListener onRateItemClickedListener) {
		this.rateItemClickedListener = onRateItemClickedListener;
	}
	
	/**
	 * item and its isWon value must be non-null, because getIsWon is read at once; the later null
	 * checks on item can never see null.
	 */
	public void setRateItem(MatchOdd item) {
		this.rateItem = item;
		if(item.getIsWon().equals("2")) {// "2" marks the odd as selected
			// With a listener, the odd is first set to "3" so the listener treats it as unselected
			// and selects it again. OddsLayout's listener then clears the previous row, stores
			// this odd as the match's choice and styles this cell.
			if(rateItemClickedListener != null) {
				item.setIsWon("3");
				rateItemClickedListener.onRateItemClicked(item, this);
			}else {
				rateItemRootLayout.setBackgroundResource(R.drawable.yellow_layout_bg);
				rateItemTitleView.setTextColor(context.getResources().getColor(R.color.darkGrayTextColor));
				rateValueView.setTextColor(context.getResources().getColor(R.color.darkGrayTextColor));
				dividerView.setBackgroundColor(context.getResources().getColor(R.color.darkGrayTextColor));
			}
			// This check follows either branch above, so a selected banko odd always ends with the
			// banko won background.
			if (item.isBanko()){
				rateItemRootLayout.setBackgroundResource(R.drawable.banko_oddview_won_bg);
			}
		} else {
			if (item.isBanko()){
				rateItemRootLayout.setBackgroundResource(R.drawable.banko_oddview_default_bg);
			} else {
				rateItemRootLayout.setBackgroundResource(R.drawable.green_layout_bg);
				rateItemTitleView.setTextColor(context.getResources().getColor(R.color.whiteColor));
				rateValueView.setTextColor(context.getResources().getColor(R.color.whiteColor));
				dividerView.setBackgroundColor(context.getResources().getColor(R.color.whiteColor));
			}
		}
		if(item != null) {
			if(item.getOddName() != null) {
				// getLocalizedOddName cannot take null, which the check above prevents.
				rateItemTitleView.setText(OddsLayout.getLocalizedOddName(context, item.getOddName()));
			}
		}
		if(item != null) {
			if(item.getOddValue() != null) {
				rateValueView.setText(item.getOddValue());
			}
		}

		// Only "1", in any letter case, shows the bank icon. Null or any other value hides it with
		// GONE, so it takes no space.
		if (item.getBanko() != null && item.getBanko().equalsIgnoreCase("1")){
			bankImageView.setVisibility(View.VISIBLE);
		} else{
			bankImageView.setVisibility(View.GONE);
		}
	}
}
