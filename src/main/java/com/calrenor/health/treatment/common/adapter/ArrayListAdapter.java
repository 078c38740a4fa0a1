package com.calrenor.health.treatment.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calrenor.health.treatment.common.asycImage.ImageLoader;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

/**
 * List adapter over an ArrayList; subclasses only write getView.
 */
public abstract class ArrayListAdapter<T> extends BaseAdapter {
	public Context mContext;
	public ArrayList<T> mList = new ArrayList<T>();
	public LayoutInflater inflater;
	public ImageLoader mImageLoad;
	public BitmapUtils bUtils;
	public Gson gson = new Gson();

	public ArrayListAdapter(Context mContext) {
		this.mContext = mContext;
		inflater = LayoutInflater.from(mContext);
		mImageLoad = ImageLoader.getInstance(mContext);
		bUtils = new BitmapUtils(mContext);
	}

	/** Keeps the given list itself (not a copy) and refreshes the list view. */
	public void setList(ArrayList<T> list) {
		this.mList = list == null ? new ArrayList<T>() : list;
		notifyDataSetChanged();
	}

	public ArrayList<T> getList() {
		return mList;
	}

	/** Inflates a row layout into parent's layout params without attaching it. */
	public View inflate(ViewGroup parent, int layoutId) {
		return inflater.inflate(layoutId, parent, false);
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
