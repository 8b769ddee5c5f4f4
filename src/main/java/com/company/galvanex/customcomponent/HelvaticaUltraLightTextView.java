/*
 * Applies the HelveticaNeueUltraLight asset font to a TextView as soon as it is built, loading the
 * asset only once per path through a static, synchronized cache that later views reuse. A bold or
 * italic style already set from XML attributes is carried over onto the new font.
 */
package com.company.galvanex.customcomponent;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Hashtable;

public class HelvaticaUltraLightTextView extends TextView {

	

	public HelvaticaUltraLightTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		applyTypeface();
	}

	public HelvaticaUltraLightTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyTypeface();
	}

	public HelvaticaUltraLightTextView(Context context) {
		super(context);
		applyTypeface();
	}

	public void applyTypeface() {

		Typeface fontType = HelvaticaUltraLightTypefaceCache.loadTypeface(
				getContext(), "font/" + "HelveticaNeueUltraLight.ttf");

		// When the asset cannot be loaded the view keeps its default typeface.
		if (fontType == null)
			return;

		Typeface value = getTypeface();

		// A BOLD_ITALIC typeface equals neither BOLD nor ITALIC, so it falls through to NORMAL.
		if (value != null && value.getStyle() == Typeface.BOLD) {
			setTypeface(fontType, Typeface.BOLD);

		} else if (value != null && value.getStyle() == Typeface.ITALIC) {

			setTypeface(fontType, Typeface.ITALIC);

		} else {
			setTypeface(fontType, Typeface.NORMAL);

		}

	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	

	public static class HelvaticaUltraLightTypefaceCache {

		public static final Hashtable<String, Typeface> cache = new Hashtable<String, Typeface>();

		public static Typeface loadTypeface(Context context, String file) {
			synchronized (cache) {
				if (!cache.containsKey(file)) {

					try {
						Typeface t = Typeface.createFromAsset(
								context.getAssets(), file);
						cache.put(file, t);
					} catch (Exception e) {
						// Failures are not cached, so the next call tries the asset again.
						return null;
					}
				}

				return cache.get(file);

			}
		}

	}
}
