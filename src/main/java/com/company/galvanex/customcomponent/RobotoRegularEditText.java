package com.company.galvanex.customcomponent;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText in Roboto Regular. Roboto is the platform's "sans-serif" family, so no font asset is
 * needed.
 */
public class RobotoRegularEditText extends EditText {

	public RobotoRegularEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The typeface from the layout holds its textStyle; with none set, normal style is used.
		Typeface value = getTypeface();
		setTypeface(Typeface.create("sans-serif", value != null ? value.getStyle() : Typeface.NORMAL));
	}
}
