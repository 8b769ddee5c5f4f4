/*
 * Draws a HelveticaLightTextView with a parallax effect: callers set the public fields, and onDraw
 * scales the canvas about the top centre, then shifts it by translationX and 15% of translationY
 * before drawing the text.
 */
package com.company.galvanex.customcomponent;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;

public class ParallaxHelveticaLightTextView extends HelveticaLightTextView {
    /**
     * These fields are separate from View's own scale and translation properties, and assigning
     * them does not redraw, so the caller must invalidate the view.
     */
    public float translationX = 0;
    public float translationY = 0;
    public float scaleX = 1;
    public float scaleY = 1;

    public ParallaxHelveticaLightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        final int width = getWidth();

        // Scaling happens before translating, so the shift is in scaled units: at scaleX 2,
        // translationX 10 moves 20 pixels. At scale 1, translationY 100 moves the text 15 pixels.
        if (Build.VERSION.SDK_INT > 10) {
            canvas.scale(scaleX, scaleY, width / 2, 0);
            canvas.translate(translationX, translationY*0.15f);
        }

        super.onDraw(canvas);
    }
}
