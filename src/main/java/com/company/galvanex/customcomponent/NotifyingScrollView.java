/*
 * A ScrollView that reports every scroll position change, after its own handling, to at most one
 * listener, which setOnScrollChangedListener replaces and null removes.
 */
package com.company.galvanex.customcomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class NotifyingScrollView extends ScrollView {

	public OnScrollChangedListener scrollListener;

	public NotifyingScrollView(Context context) {
		super(context);
	}

	public NotifyingScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NotifyingScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onScrollChanged(int scrollX, int scrollY, int oldX,
			int oldY) {
		super.onScrollChanged(scrollX, scrollY, oldX, oldY);

		// The listener gets this view plus the new and old offsets, so several scroll views can
		// share one listener.
		if (scrollListener != null) {
			scrollListener.onScrollChanged(this, scrollX, scrollY, oldX, oldY);
		}
	}

	public void setOnScrollChangedListener(OnScrollChangedListener listener) {
		scrollListener = listener;
	}

	public static interface OnScrollChangedListener {
		public void onScrollChanged(ScrollView who, int l, int t, int oldl,
				int oldt);
	}

}
