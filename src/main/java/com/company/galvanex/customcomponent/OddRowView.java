/*
 * Builds a row of four OddView cells from rate_row and fills them from a list of odds. Click
 * listeners are attached only when the match's status is "0". setRateRow then marks the odd
 * matching the match's selected odd and hands the first four odds to the cells in order.
 */
package com.company.galvanex.customcomponent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.company.galvanex.R;

import app.match.model.Match;
import app.match.model.MatchOdd;

import java.util.ArrayList;

public class OddRowView extends LinearLayout {

	public OddView firstItem, secondItem, thirdItem, fourthItem;
	public Match matchInfo;

	/**
	 * Instantiates a new odds row view.
	 * 
	 * @param context
	 *            the context
	 * @param onRateItemClickedListener
	 *            the listener for clicks on the odds
	 * @param m
	 *            the match
	 */
	public OddRowView(Context context,
			OddView.OnRateItemClickedListener onRateItemClickedListener,
			Match m) {
		super(context);
		initViews(context, onRateItemClickedListener, m);

	}

	public final void initViews(Context context,
			OddView.OnRateItemClickedListener onRateItemClickedListener,
			Match m) {
		matchInfo = m;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.rate_row, OddRowView.this);
		firstItem = view.findViewById(R.id.rateItemFirst);
		secondItem = view.findViewById(R.id.rateItemSecond);
		thirdItem = view.findViewById(R.id.rateItemThird);
		fourthItem = view.findViewById(R.id.rateItemFourth);

		// A null match or status, or any other status, leaves the cells without the listener.
		if (m != null && m.getStatus() != null
				&& m.getStatus().equals("0")) {
			firstItem.setOnRateItemClickedListener(onRateItemClickedListener);
			secondItem.setOnRateItemClickedListener(onRateItemClickedListener);
			thirdItem.setOnRateItemClickedListener(onRateItemClickedListener);
			fourthItem.setOnRateItemClickedListener(onRateItemClickedListener);
		}
	}

	/**
	 * Sets the rate row.
	 * 
	 * @param oddsList
	 *            all the partial Odds table.
	 */
	public void setRateRow(ArrayList<MatchOdd> oddsList) {

		// Marks the caller's MatchOdd objects in place, setting isWon to "2" on the one whose id
		// equals the selected odd's id; this needs the match passed at construction to be
		// non-null.
		for (MatchOdd matchOdd : oddsList) {
			if (matchInfo.getSelectedOdd() != null
					&& matchInfo.getSelectedOdd().getOddId() != null
					&& matchInfo.getSelectedOdd().getOddId()
							.equals(matchOdd.getOddId()))
				matchOdd.setIsWon("2");
		}

		int startIndex = 0;

		// Cells are filled in list order: with three odds the first three become visible and the
		// fourth is not touched, and odds past the fourth are ignored.
		if (oddsList.size() > 0) {
			firstItem.setRateItem(oddsList.get(startIndex));
			firstItem.setVisibility(View.VISIBLE);
			startIndex++;
		}

		if (oddsList.size() > 1) {
			secondItem.setRateItem(oddsList.get(startIndex));
			secondItem.setVisibility(View.VISIBLE);
			startIndex++;
		}

		if (oddsList.size() > 2) {
			thirdItem.setRateItem(oddsList.get(startIndex));
			thirdItem.setVisibility(View.VISIBLE);
			startIndex++;
		}

		if (oddsList.size() > 3) {
			fourthItem.setRateItem(oddsList.get(startIndex));
			fourthItem.setVisibility(View.VISIBLE);
		}
	}

}
