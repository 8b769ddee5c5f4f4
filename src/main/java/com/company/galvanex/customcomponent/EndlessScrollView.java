/*
 * A ScrollView that calls a listener whenever a scroll leaves the bottom of its last child within
 * a small threshold of the visible bottom edge. It fires on every scroll change inside that zone,
 * not once per arrival, so callers must ignore repeated calls.
 */
package com.company.galvanex.customcomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.company.galvanex.GalvaNexApplication;

public class EndlessScrollView extends ScrollView {
    
    public EndlessScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    
    /**
     * Ten density-independent pixels converted to pixels with the application's display density.
     */
    public float scrollThreshold = 10 * GalvaNexApplication.displayMetrics.density;
    
    public ScrollFinishListener scrollFinishListener;
    
    
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }
    
    @Override
    public void onScrollChanged(int curx, int cury, int oldx, int oldy) {
        super.onScrollChanged(curx, cury, oldx, oldy);
        View lastChild = getChildAt(getChildCount()-1);
        // Distance in pixels from the visible bottom to the last child's bottom. Example: child
        // top 0 and bottom 2000, height 800, scrollY 1195 gives 5, which fires when the threshold
        // is 20.
        int diff = (lastChild.getBottom()-(this.getHeight()+this.getScrollY()+lastChild.getTop()));
        if(diff<=scrollThreshold && scrollFinishListener != null){
            scrollFinishListener.onScrollFinish();
        }
    }

    public void setOnScrollFinishListener(ScrollFinishListener scrollFinishListener) {
        this.scrollFinishListener = scrollFinishListener;
    }
    
    public interface ScrollFinishListener {
        void onScrollFinish();
    }
}
