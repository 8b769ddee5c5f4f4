/*
 * Draws a filled bar whose height comes from percent, maxPercent and an animated progress value.
 * setParentHeight sets the measured height and runs progress from 0 to 1 over 800 ms, so the bar
 * rises from nothing. Every setter invalidates, so any change redraws at once.
 */
package com.company.galvanex.customcomponent;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Vertical percentage bar: grows from the bottom to percent / maxPercent of the parent height,
 * with the percent written above it. The bar and the text take the colour given by
 * setPercentTextColor (a colour resource id).
 */
public class AnimatedExpandableView extends View {

    private static final long GROW_DURATION = 800L;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int percent;
    private int maxPercent = 100;
    private int parentHeight;
    /**
     * Fraction of the bar drawn; 1 until the first animation, so a bar set up without
     * setParentHeight is shown fully.
     */
    private float progress = 1f;

    public AnimatedExpandableView(Context context) {
        this(context, null);
    }

    public AnimatedExpandableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        textPaint.setTextSize(14 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
        setPercentTextColor(android.R.color.darker_gray);
    }

    public void setPercentTextColor(int colorResId) {
        int color = getResources().getColor(colorResId);
        textPaint.setColor(color);
        barPaint.setColor(color);
        invalidate();
    }

    public void setMaxPercent(int maxPercent) {
        this.maxPercent = maxPercent;
        invalidate();
    }

    public void setPercent(int percent) {
        this.percent = percent;
        invalidate();
    }

    /**
     * Sets the height the bar grows in and starts the growing animation.
     */
    public void setParentHeight(int parentHeight) {
        this.parentHeight = parentHeight;
        // Requests a new layout so onMeasure picks up the new height.
        requestLayout();
        // Each call starts another animator, which begins again from 0.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(GROW_DURATION);
        animator.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (parentHeight > 0) {
            // resolveSize keeps to the parent's spec: an exact spec wins, and an at-most spec caps
            // the height.
            setMeasuredDimension(getMeasuredWidth(), resolveSize(parentHeight, heightMeasureSpec));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Reserves 1.4 times the text size above the bar for the label.
        float textHeight = textPaint.getTextSize() * 1.4f;
        float room = getHeight() - textHeight;
        // Example: height 200 px and text size 28 px give 39.2 px for the text and 160.8 px of
        // room; 50 of 100 at full progress makes an 80.4 px bar. A maxPercent of 0 or less draws
        // no bar.
        float barHeight = maxPercent > 0 ? room * percent / maxPercent * progress : 0;
        float top = getHeight() - barHeight;
        canvas.drawRect(0, top, getWidth(), getHeight(), barPaint);
        // The label's baseline sits 0.3 text heights above the bar's top.
        canvas.drawText(percent + "%", getWidth() / 2f, top - textHeight * 0.3f, textPaint);
    }
}
