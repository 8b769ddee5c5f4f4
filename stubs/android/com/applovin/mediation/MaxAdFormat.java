// Stand-in for AppLovin MAX's MaxAdFormat, which is not served: the banner and MREC formats.
package com.applovin.mediation;

import android.app.Activity;

import com.applovin.sdk.AppLovinSdkUtils;

public final class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat(320, 50);
    public static final MaxAdFormat MREC = new MaxAdFormat(300, 250);

    private final AppLovinSdkUtils.Size size;

    private MaxAdFormat(int widthDp, int heightDp) {
        size = new AppLovinSdkUtils.Size(widthDp, heightDp);
    }

    /** The size in dp; the stand-in's ads do not adapt to the screen. */
    public AppLovinSdkUtils.Size getAdaptiveSize(Activity activity) {
        return size;
    }
}
