/*
 * A statistics row with a label between two bars, one growing leftward and one rightward, each
 * sized in proportion to its value over a shared maximum. bind must run first: it inflates
 * match_stats_item, finds the bars and texts, and stores the maximum that setData later reuses.
 * Each call sizes the bars at once and leaves dataBound false, so the next draw starts the width
 * and count animation for both sides.
 */
package com.company.galvanex.customcomponent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.company.galvanex.GalvaNexApplication;
import com.company.galvanex.R;

import app.animation.ViewAnimations;

public class MatchStatsListRowItem extends LinearLayout {

	public View view;
	public int leftStat;
	public int rightStat;
	public LinearLayout leftStatsLayout;
	public LinearLayout rightStatsLayout;
	public TextView leftStatsText;
	public TextView rightStatsText;
	/**
	 * Share of the screen width taken by a bar whose value equals the maximum.
	 */
	public float ratio = 0.30769232f;
	/**
	 * Read once when the row is constructed.
	 */
	public int screenWidth = GalvaNexApplication.displayMetrics.widthPixels;
	public Context context;
	public int maxValue;
	public TextView statsNameText;
	public boolean dataBound = false;

	public int leftWidth;
	public int rightWidth;

	@SuppressLint("NewApi")
	public MatchStatsListRowItem(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public MatchStatsListRowItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MatchStatsListRowItem(Context context) {
		super(context);
	}

	public void bind(Context activity, int leftStats, int rightStats,
			String label, int max) {
		context = activity;
		leftStat = leftStats;
		rightStat = rightStats;

		maxValue = max;

		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.match_stats_item, this, true);
		leftStatsLayout = view.findViewById(R.id.leftStatsLL);
		rightStatsLayout = view.findViewById(R.id.rightStatsLL);
		leftStatsText = view.findViewById(R.id.leftStatsTV);
		rightStatsText = view.findViewById(R.id.rightStatsTV);
		statsNameText = view.findViewById(R.id.statsNameTV);
		// bind shows the label as given, and a null label keeps the layout's text; setData always
		// translates the label through getStatLabel.
		if (label != null) {
			statsNameText.setText(label);
		}

		leftWidth = computeBarWidth(leftStat, max);
		rightWidth = computeBarWidth(rightStat, max);

		applyLeftLayout(leftStatsLayout, leftWidth);
		applyRightLayout(rightStatsLayout, rightWidth);
	}

	public void setData(Context activity, int leftStats, int rightStats,
			String label) {

		context = activity;
		leftStat = leftStats;
		rightStat = rightStats;

		statsNameText.setText(getStatLabel(label));

		leftWidth = computeBarWidth(leftStat, maxValue);
		rightWidth = computeBarWidth(rightStat, maxValue);

		applyLeftLayout(leftStatsLayout, leftWidth);
		applyRightLayout(rightStatsLayout, rightWidth);
		// A row drawn before fills its bars and counts again with these values on its next draw.
		dataBound = false;
	}

	public final void applyLeftLayout(LinearLayout layout, int width) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				width, RelativeLayout.LayoutParams.MATCH_PARENT);
		// Pinned to the parent's right edge, the left bar widens toward the left; the right bar
		// keeps default placement at its parent's left.
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layout.setLayoutParams(params);
	}

	public final void applyRightLayout(LinearLayout layout, int width) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				width, RelativeLayout.LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(params);
	}

	/**
	 * The fill animation runs once, on the first draw after bind or setData; dataBound keeps later
	 * redraws from restarting it.
	 */
	@Override
	public void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (dataBound == false) {
			dataBound = true;
			fillBars();
		}
	}

	public final void fillBars() {
		// A zero value skips the animation and shows 0 straight away.
		if (leftStat == 0) {
			leftStatsText.setText("0");
		} else {
			ViewAnimations.animateWidthAndCount(context,
					leftStatsLayout, leftWidth, leftStatsText,
					leftStat);
		}
		if (rightStat == 0) {
			rightStatsText.setText("0");
		} else {
			ViewAnimations.animateWidthAndCount(context,
					rightStatsLayout, rightWidth, rightStatsText,
					rightStat);
		}
	}

	public final int computeBarWidth(int statValue, int maxValue) {

		// Example: value 6, max 12 and screen width 1080 px give 0.5 × 1080 × 0.30769232 ≈ 166.15,
		// truncated to 166. With max 0 the float division gives Infinity or NaN, which the cast
		// turns into Integer.MAX_VALUE or 0.
		return (int) (statValue / (maxValue * 1f) * screenWidth * ratio);

	}

	public final String getStatLabel(String statName) {

		int labelId = 0;

		// Switching on a null statName throws NullPointerException; a name matching no case leaves
		// labelId at 0.
		switch (statName) {
		case "Yellowcards":
			labelId = R.string.Yellowcards;
			break;
		case "Redcards":
			labelId = R.string.Redcards;
			break;
		case "Shots":
			labelId = R.string.Shots;
			break;
		case "Corners":
			labelId = R.string.Corners;
			break;
		case "Possestiontime":
			labelId = R.string.Possestiontime;
			break;
		case "Offside":
			labelId = R.string.Offside;
			break;
		// Saves and Shots on Target both resolve to the shots_on_target string.
		case "Saves":
		case "Shots on Target":
			labelId = R.string.shots_on_target;

			break;
		case "Fauls":
			labelId = R.string.Fauls;
			break;
		}

		return context.getString(labelId);

	}

}
