/*
 * Draws a LinearLayout's own content with a parallax effect: onDraw scales the canvas about the
 * top centre by the public scale fields, then shifts it by translationX and 15% of translationY
 * before the normal drawing runs.
 */
package com.company.galvanex.customcomponent;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ParallaxLinearLayout extends LinearLayout {
    /**
     * These fields are separate from View's scale and translation properties, so setting them
     * needs an invalidate before the view redraws.
     */
    public float translationX = 0;
    public float translationY = 0;
    public float scaleX = 1;
    public float scaleY = 1;

    public ParallaxLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        final int width = getWidth();

        // The translation comes after the scale, so it is in scaled units. With scaleY 1,
        // translationY 100 shifts the drawing by 15 pixels.
        if (Build.VERSION.SDK_INT > 10) {
            canvas.scale(scaleX, scaleY, width / 2, 0);
            canvas.translate(translationX, translationY*0.15f);
        }

        super.onDraw(canvas);
    }
}
