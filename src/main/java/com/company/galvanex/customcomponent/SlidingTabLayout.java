/*
 * setViewPager clears the strip, stores the pager, adds a page listener and creates one tab per
 * adapter page. While the pager moves, the listener places the indicator through
 * tabStrip.setScrollPosition and scrolls the row so the tab stays in view. The custom tab layout
 * and distributeEvenly are read only while tabs are built, so set them before setViewPager.
 */
package com.company.galvanex.customcomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.dialog.TabIndicatorView;

/**
 * Scrollable row of tabs for a ViewPager: one tab per page title, a coloured line under the
 * selected tab that follows the pager while it scrolls, and a tap on a tab opens its page. The
 * tabs sit in a TabIndicatorView, which draws the line.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    /**
     * Holds the tabs as children in page order, so child index equals page position.
     */
    private final TabIndicatorView tabStrip;
    /**
     * 0 means plain TextView tabs are made in code.
     */
    private int tabViewLayoutId;
    private int tabViewTextViewId;
    private boolean distributeEvenly;
    private ViewPager viewPager;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill viewport stretches the strip to the full width when the tabs are narrower than the
        // row.
        setFillViewport(true);
        tabStrip = new TabIndicatorView(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Layout of one tab and the id of the TextView in it that gets the page title.
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        tabViewLayoutId = layoutResId;
        tabViewTextViewId = textViewId;
    }

    public void setSelectedIndicatorColors(int... colors) {
        tabStrip.setSelectedIndicatorColors(colors);
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    /**
     * Builds the tabs from the pager's adapter; call it again after giving the pager an adapter.
     */
    public void setViewPager(ViewPager pager) {
        // Old tabs go first, even when the new pager is null or has no adapter, which leaves the
        // row empty.
        tabStrip.removeAllViews();
        viewPager = pager;
        if (pager == null || pager.getAdapter() == null) {
            return;
        }
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Listeners added to an earlier pager stay attached, so each one checks that its
                // pager is still the current one. It also ignores positions beyond the built tabs.
                if (pager != viewPager || position >= tabStrip.getChildCount()) {
                    return;
                }
                // positionOffset is the fraction of the way to the next page. At position 2 with
                // offset 0.5, the indicator sits halfway between tabs 2 and 3, and the row scrolls
                // to tab 2's left edge plus half its width.
                tabStrip.setScrollPosition(position, positionOffset);
                scrollToTab(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                if (pager != viewPager || position >= tabStrip.getChildCount()) {
                    return;
                }
                tabStrip.setScrollPosition(position, 0f);
                scrollToTab(position, 0f);
                // Only the tab of the selected page keeps the selected state.
                for (int i = 0; i < tabStrip.getChildCount(); i++) {
                    tabStrip.getChildAt(i).setSelected(i == position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView;
            TextView titleView;
            if (tabViewLayoutId != 0) {
                tabView = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, tabStrip, false);
                // A custom layout without this id leaves titleView null, and that tab gets no
                // title.
                titleView = tabView.findViewById(tabViewTextViewId);
            } else {
                titleView = new TextView(getContext());
                // Default tabs get 16 dp of padding on every side.
                int padding = (int) (16 * getResources().getDisplayMetrics().density);
                titleView.setPadding(padding, padding, padding, padding);
                tabView = titleView;
            }
            if (distributeEvenly) {
                // Zero width with weight 1 gives every tab an equal share of the strip.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
                tabView.setLayoutParams(lp);
            }
            if (titleView != null) {
                titleView.setText(adapter.getPageTitle(i));
            }
            final int position = i;
            // position is copied into a final local so each tab's listener opens its own page.
            tabView.setOnClickListener(v -> pager.setCurrentItem(position));
            tabView.setSelected(i == pager.getCurrentItem());
            tabStrip.addView(tabView);
        }
        // Places the indicator under the current page before any scrolling.
        tabStrip.setScrollPosition(pager.getCurrentItem(), 0f);
    }

    private void scrollToTab(int position, float positionOffset) {
        View selected = tabStrip.getChildAt(position);
        if (selected != null) {
            // The row scrolls to the tab's left edge, moved along by the offset share of the tab's
            // width.
            scrollTo(selected.getLeft() + (int) (positionOffset * selected.getWidth()), 0);
        }
    }
}
