/*
 * A RelativeLayout subclass that adds nothing beyond the constructor used when inflating from XML.
 */
package com.company.galvanex.customcomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class DynamicBanner extends RelativeLayout{

    public DynamicBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
