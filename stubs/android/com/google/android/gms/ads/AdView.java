// Stand-in for the Google Mobile Ads SDK's AdView, which is not served: an empty view from the
// layout whose ad loads at once (nobody listens for the load here).
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
