/*
 * A LinearLayout whose children are tab titles and which paints a colored bar under the selected
 * child plus a full-width strip along the bottom edge. setScrollPosition stores the selected index
 * and a 0..1 offset toward the next child. onDraw uses that offset to slide the bar's edges and
 * blend its color between the two children. Colors come from a custom TabColorizer when one is
 * set, otherwise from the built-in IndicatorColors list.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.company.galvanex.customcomponent.SlidingTabLayout;

public class TabIndicatorView extends LinearLayout
{
	public static class IndicatorColors implements SlidingTabLayout.TabColorizer
	{
		public int[] colors;

		@Override
		public final int getIndicatorColor(int position)
		{
			// Cycles through the list: with three colors, position 4 gets colors[1]; an empty
			// array makes the modulo throw ArithmeticException.
			return colors[position % colors.length];
		}

		public void setColors(int... colors)
		{
			this.colors = colors;
		}
	}

	public final Paint indicatorPaint;
	public final int indicatorHeight;

	public final Paint underlinePaint;
	public final int underlineHeight;

	public final int dividerColor;

	public int selectedPosition;
	public float positionOffset;

	public SlidingTabLayout.TabColorizer colorProvider;

	public final IndicatorColors defaultColors;

	public TabIndicatorView(Context context)
	{
		this(context, null);
	}

	/**
	 * Blend {@code color1} and {@code color2} using the given ratio.
	 *
	 * @param ratio
	 *            of which to blend. 1.0 will return {@code color1}, 0.5 will
	 *            give an even blend, 0.0 will return {@code color2}.
	 */
	public static int blendColors(int color1, int color2, float ratio)
	{
		// Alpha is not blended, because Color.rgb makes the result opaque. Example: red 200 and 0
		// at ratio 0.25 give 50.
		final float inverseRatio = 1f - ratio;
		float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
		float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
		float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
		return Color.rgb((int) r, (int) g, (int) b);
	}

	public static int withAlpha(int color, byte alpha)
	{
		return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
	}

	public TabIndicatorView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		// ViewGroups skip onDraw by default; without this the indicator would never be painted.
		setWillNotDraw(false);

		final float density = getResources().getDisplayMetrics().density;

		TypedValue outValue = new TypedValue();
		// The theme's foreground color, at alpha 38 of 255, becomes the bottom strip's color.
		context.getTheme().resolveAttribute(android.R.attr.colorForeground, outValue, true);
		// Bottom border
		dividerColor = withAlpha(outValue.data,(byte)38);

		defaultColors = new IndicatorColors();
		defaultColors.setColors(0xFF33b5e5);

		// Default underline attrs
		underlineHeight = (int) (0 * density);

		underlinePaint = new Paint();
		underlinePaint.setColor(dividerColor);

		// Default indicator attrs
		indicatorHeight = (int) (3 * density);

		// Its color is set on each draw from the active colorizer.
		indicatorPaint = new Paint();
	}

	public void setScrollPosition(int position, float positionOffset)
	{
		selectedPosition = position;
		this.positionOffset = positionOffset;
		invalidate();
	}

	public void setCustomTabColorizer(SlidingTabLayout.TabColorizer tabColorizer)
	{
		colorProvider = tabColorizer;
		invalidate();
	}

	public void setSelectedIndicatorColors(int... colors)
	{
		// Clearing the custom colorizer is what lets onDraw fall back to these defaults.
		colorProvider = null;
		defaultColors.setColors(colors);
		invalidate();
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		final int height = getHeight();
		final int childCount = getChildCount();
		final SlidingTabLayout.TabColorizer colors = colorProvider != null ? colorProvider : defaultColors;

		// Thick colored underline below the current selection
		if (childCount > 0)
		{
			// selectedPosition must be a valid child index here, or getChildAt returns null.
			View selectedTitle = getChildAt(selectedPosition);
			int left = selectedTitle.getLeft();
			int right = selectedTitle.getRight();
			int color = colors.getIndicatorColor(selectedPosition);

			if (positionOffset > 0f && selectedPosition < (getChildCount() - 1))
			{
				int nextColor = colors.getIndicatorColor(selectedPosition + 1);
				if (color != nextColor)
				{
					// blendColors weights its first argument by the ratio, so at offset 0.4 the
					// bar takes 40% of the next tab's color.
					color = blendColors(nextColor, color, positionOffset);
				}

				View nextTitle = getChildAt(selectedPosition + 1);
				// Linear slide: with the current child spanning 0 to 100, the next one 100 to 250
				// and offset 0.4, the bar runs from 40 to 160.
				left = (int) (positionOffset * nextTitle.getLeft() + (1.0f - positionOffset) * left);
				right = (int) (positionOffset * nextTitle.getRight() + (1.0f - positionOffset) * right);
			}

			indicatorPaint.setColor(color);
			canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
		}

		// Thin underline along the entire bottom edge
		canvas.drawRect(0, height - underlineHeight, getWidth(), height, underlinePaint);
	}
}
