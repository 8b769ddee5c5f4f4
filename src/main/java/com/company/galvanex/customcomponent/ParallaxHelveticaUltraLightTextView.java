/*
 * Draws a HelvaticaUltraLightTextView with a parallax effect: onDraw scales the canvas about the
 * top centre by the public scale fields, then shifts it by translationX and 15% of translationY
 * before the text is drawn.
 */
package com.company.galvanex.customcomponent;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;

public class ParallaxHelveticaUltraLightTextView extends HelvaticaUltraLightTextView {
    /**
     * These are plain fields, not View's scale or translation properties, so changing them needs
     * an invalidate before anything moves.
     */
    public float translationX = 0;
    public float translationY = 0;
    public float scaleX = 1;
    public float scaleY = 1;

    public ParallaxHelveticaUltraLightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        final int width = getWidth();

        // The shift is applied after scaling, so it is multiplied by the scale. For example,
        // translationY 200 at scale 1 lowers the text by 30 pixels.
        if (Build.VERSION.SDK_INT > 10) {
            canvas.scale(scaleX, scaleY, width / 2, 0);
            canvas.translate(translationX, translationY*0.15f);
        }

        super.onDraw(canvas);
    }
}
