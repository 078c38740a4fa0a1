/*
 * Pages a ViewPager through views made in advance. Each page's key object is its own view, which
 * is added to the container when needed and removed when it leaves, so no page view is recreated.
 */
package com.calrenor.health.treatment.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

/**
 * Pager over a fixed list of page views.
 */
public class HomeStudyMethodPagerAdapter extends PagerAdapter {
	private final ArrayList<View> views;
	private final Context context;

	public HomeStudyMethodPagerAdapter(ArrayList<View> views, Context context) {
		this.views = views;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list gives zero pages instead of failing.
		return views == null ? 0 : views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
