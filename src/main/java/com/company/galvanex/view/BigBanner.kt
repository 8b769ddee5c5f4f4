package com.company.galvanex.view

import android.content.Context

import com.company.galvanex.BuildConfig

import pl.droidsonroids.gif.GifImageView

/**
 * Large banner based on a GifImageView.
 *
 * In a debug build the banner is measured with size 0 and so is not visible.
 */
class BigBanner(context:Context) : GifImageView(context) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // In debug builds the banner is measured as zero by zero, so it takes no space and stays
        // invisible.
        if(BuildConfig.DEBUG) {
            setMeasuredDimension(0, 0)
            return
        }

        // Release builds fall through to the normal GifImageView measurement.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
