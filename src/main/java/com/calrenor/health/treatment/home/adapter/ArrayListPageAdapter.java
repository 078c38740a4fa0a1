/*
 * Base pager adapter that backs a ViewPager with an ArrayList and gives subclasses an image loader
 * and a layout inflater built from the context. The page count follows the list size, and setList
 * swaps in a new list and notifies the pager. The class creates and removes no page views itself.
 */
package com.calrenor.health.treatment.home.adapter;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;

import com.calrenor.health.treatment.common.asycImage.ImageLoader;

import java.util.ArrayList;

public class ArrayListPageAdapter<T> extends PagerAdapter {

	public ArrayList<T> mlist = new ArrayList<T>();
	public Context mContext;
	public LayoutInflater inflater;
	public ImageLoader mImageLoad;

	public ArrayListPageAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		mImageLoad = ImageLoader.getInstance(mContext);
		inflater = LayoutInflater.from(mContext);
	}

	public ArrayListPageAdapter(ArrayList<T> mlist, Context mContext) {
		super();
		this.mlist = mlist;
		this.mContext = mContext;
		mImageLoad = ImageLoader.getInstance(mContext);
		inflater = LayoutInflater.from(mContext);
	}

	public void setList(ArrayList<T> mList) {
		this.mlist = mList;
		notifyDataSetChanged();
	}

	public ArrayList<T> getList() {
		return mlist;
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public boolean isViewFromObject(View v, Object o) {
		// A page matches its key only when both are the same instance, so the object returned for
		// a page must be the page view itself.
		return v == o;
	}
}
