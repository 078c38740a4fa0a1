/*
 * Feeds a ViewPager with views built in advance, adding and removing the same View objects as
 * pages come and go.
 */
package com.calrenor.health.treatment.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

/**
 * Pages of the first-run guide: page i is views.get(i) showing picture images[i].
 */
public class LoadPagerAdapter extends PagerAdapter {
	private final Context context;
	private final ArrayList<View> views;
	private final Integer[] images;

	public LoadPagerAdapter(Context context, ArrayList<View> views, Integer[] images) {
		this.context = context;
		this.views = views;
		this.images = images;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page's key is the View itself, because instantiateItem returns the view it added.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		// Only ImageViews get a picture; a position past the end of images keeps whatever the view
		// already shows.
		if (view instanceof ImageView && position < images.length) {
			((ImageView) view).setImageResource(images[position]);
		}
		// A View can have only one parent, so destroyItem must remove it before the pager adds it
		// again.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
