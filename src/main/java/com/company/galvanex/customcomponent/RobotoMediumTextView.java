package com.company.galvanex.customcomponent;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView in Roboto Medium. Roboto is the platform's "sans-serif" family, so no font asset is
 * needed.
 */
public class RobotoMediumTextView extends TextView {

	public RobotoMediumTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyTypeface();
	}

	public RobotoMediumTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyTypeface();
	}

	public RobotoMediumTextView(Context context) {
		super(context);
		applyTypeface();
	}

	/**
	 * Keeps the style (bold, italic) set in the layout.
	 */
	public void applyTypeface() {
		// The current typeface carries the textStyle the layout set, so bold or italic survives
		// the family change. With no typeface yet, the style is normal.
		Typeface value = getTypeface();
		setTypeface(Typeface.create("sans-serif-medium", value != null ? value.getStyle() : Typeface.NORMAL));
	}
}
