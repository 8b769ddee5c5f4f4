/*
 * A ViewPager whose touch handling can be switched off with the locked flag: while locked, both
 * interception and touch handling return false so swipes never page, and while unlocked it defers
 * to ViewPager.
 */
package com.company.galvanex.customcomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that catches and ignores IllegalArgumentException thrown from
 * onInterceptTouchEvent, and that can be locked so it ignores touch events.
 */
public class HackyViewPager extends ViewPager {

	/**
	 * Public, so it can be set directly or through setLocked; both write the same flag.
	 */
	public boolean locked = false;

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HackyViewPager(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!locked) {
			try {
				return super.onInterceptTouchEvent(ev);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				return false;
			}
		} else {
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!locked) {
			return super.onTouchEvent(event);
		} else {
			return false;
		}
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

}
