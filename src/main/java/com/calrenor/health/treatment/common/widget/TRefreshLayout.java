package com.calrenor.health.treatment.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A vertical container whose first child is a hidden TLoadingLayout header, shown while loading.
 */
public class TRefreshLayout extends LinearLayout {
	private TLoadingLayout mHeader;

	public TRefreshLayout(Context context) {
		this(context, null);
	}

	public TRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mHeader = new TLoadingLayout(context);
		mHeader.setVisibility(View.GONE);
		addView(mHeader, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}
}
