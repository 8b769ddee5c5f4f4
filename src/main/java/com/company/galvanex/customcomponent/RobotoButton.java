/*
 * Its only constructor, the layout one, sets "sans-serif-medium" in normal style, so it does not
 * keep a bold or italic style set in the layout.
 */
package com.company.galvanex.customcomponent;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button in Roboto Medium, the platform's "sans-serif-medium" family.
 */
public class RobotoButton extends Button {

	public RobotoButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
	}
}
