/*
 * Draws an ImageView with a parallax effect: onDraw scales the canvas about the view's centre by
 * the public scale fields, then shifts it by translationX and only 5% of translationY before the
 * image is drawn.
 */
package com.company.galvanex.customcomponent;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ParallaxImageView extends ImageView {
    /**
     * These fields are independent of View's scale and translation properties, and assigning them
     * does not trigger a redraw, so callers must invalidate.
     */
    public float translationX = 0;
    public float translationY = 0;
    public float scaleX = 1;
    public float scaleY = 1;

    public ParallaxImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        final int width = getWidth();
        final int height = getHeight();

        // The pivot is the centre, with integer halves: a 101 by 60 view scales about (50, 30).
        // translationY 100 moves the image 5 pixels at scale 1.
        if (Build.VERSION.SDK_INT > 10) {
            canvas.scale(scaleX, scaleY, width / 2, height / 2);
            canvas.translate(translationX, translationY*0.05f);
        }

        super.onDraw(canvas);
    }
}
