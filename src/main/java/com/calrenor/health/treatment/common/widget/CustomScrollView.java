/*
 * Extends ScrollView only to forward onScrollChanged to one optional callback, after the
 * framework's own handling has run.
 */
package com.calrenor.health.treatment.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A scroll view that reports every scroll position change to a callback.
 */
public class CustomScrollView extends ScrollView {

	public interface OnScrollChangeCallback {
		void onScrollChanged(int l, int t, int oldl, int oldt);
	}

	/**
	 * Only one callback is held: setting a new one replaces the old one, and null turns reporting
	 * off.
	 */
	private OnScrollChangeCallback mOnScrollChangeCallback;

	public CustomScrollView(Context context) {
		super(context);
	}

	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setmOnScrollChangeCallback(OnScrollChangeCallback mOnScrollChangeCallback) {
		this.mOnScrollChangeCallback = mOnScrollChangeCallback;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The super call keeps ScrollView's own scroll handling; the callback then receives the
		// same new and old x/y offsets unchanged.
		super.onScrollChanged(l, t, oldl, oldt);
		if (mOnScrollChangeCallback != null) {
			mOnScrollChangeCallback.onScrollChanged(l, t, oldl, oldt);
		}
	}
}
