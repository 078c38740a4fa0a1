/*
 * Fills a grid of study items: each cell shows a placeholder and then the item's image, its title,
 * a play button that opens the video player for that item, and a favourite icon that reflects and
 * toggles its collection flag. Cells are recycled through a ViewHolder kept in the view tag, so
 * child views are looked up once per inflated cell while the data is bound again on every call.
 */
package com.calrenor.health.treatment.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.activity.BaiduVideoViewPlayingActivity;
import com.calrenor.health.treatment.common.adapter.ArrayListAdapter;
import com.calrenor.health.treatment.common.url.Consts;
import com.calrenor.health.treatment.common.utils.Utils;
import com.calrenor.health.treatment.home.entity.Study;
import com.calrenor.health.treatment.home.util.MyFavAddOnClickListener;

import java.util.ArrayList;

public class HomeStudyMethodGridViewAdapter extends ArrayListAdapter<Study> {

	public HomeStudyMethodGridViewAdapter(Context mContext) {
		super(mContext);
	}
	
	/**
	 * Stores the caller's list itself as the adapter's data, not a copy.
	 */
	public HomeStudyMethodGridViewAdapter(Context mContext, ArrayList<Study> list){
		super(mContext);
		this.mList = list;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a freshly inflated cell looks up its child views and sizes the image, and recycled
		// cells reuse the holder stored in the tag.
		if (convertView == null) {
			 holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.home_grid_item, null);
			holder.imgSrc = (ImageView) convertView.findViewById(R.id.img_home_src);
			Utils.setVideoLayoutParams(holder.imgSrc);
			holder.imgPlay = (ImageView) convertView.findViewById(R.id.img_play);
			holder.imgFav = (ImageView) convertView.findViewById(R.id.img_fav);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The placeholder is set first so that a recycled cell does not keep the previous item's
		// picture until the loader sets the new one.
		holder.imgSrc.setImageResource(R.drawable.tools_default);
		mImageLoad.addTask(mList.get(position).getImageName(), holder.imgSrc);
		holder.tvTitle.setText(mList.get(position).getName());
		// The listener captures the position and reads mList only when clicked, so it sends the
		// item found at that index at click time.
		holder.imgPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, BaiduVideoViewPlayingActivity.class);
				intent.putExtra("content", mList.get(position).getName());
				intent.putExtra("ShareType", Consts.ShareType.HOME.getValue());
				intent.putExtra("imagePath", mList.get(position).getImageName());
				Uri uri = Uri.parse(mList.get(position).getVideoName());
				intent.setData(uri);
				intent.putExtra("type", 7);
				// getId must be a decimal integer string, or parseInt throws
				// NumberFormatException; the same type value 7 goes to the favourite listener
				// below as the string "7".
				intent.putExtra("objectId", Integer.parseInt(mList.get(position).getId()));
				mContext.startActivity(intent);
			}
		});
		// The flag is compared against "N" for the unchecked icon and "Y" for the checked one.
		if (mList.get(position).getCollectionFlag().equals("N")) {
			holder.imgFav.setImageResource(R.drawable.trick_collect_uncheck);
		} else if (mList.get(position).getCollectionFlag().equals("Y")) {
			holder.imgFav.setImageResource(R.drawable.trick_collect_check);
		}
		// A new listener is attached on every bind, built from the item id, the inherited gson,
		// the type "7" and this cell's icon view.
		holder.imgFav.setOnClickListener(new MyFavAddOnClickListener(mList
				.get(position).getId(), mContext, gson, "7", holder.imgFav));
		return convertView;
	}

	/**
	 * Caches one cell's child views, and its fields are filled only when that cell is inflated.
	 */
	class ViewHolder {
		private ImageView imgSrc, imgPlay, imgFav;
		private TextView tvTitle;
	}
}
