/*
 * Fills a grid with HomeDataItem entries, each cell showing a default image that an asynchronously
 * loaded picture replaces, a title, and a favourite icon that reflects the item's collection flag.
 * getView reuses cells through a ViewHolder kept in the view tag. Tapping the picture or the play
 * icon starts the video playing activity with the item's video URI and share details. The
 * favourite icon is handled by MyFavAddOnClickListener.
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
import com.calrenor.health.treatment.home.entity.HomeDataItem;
import com.calrenor.health.treatment.home.util.MyFavAddOnClickListener;

public class HomeGridViewAdapter extends ArrayListAdapter<HomeDataItem> {

	public HomeGridViewAdapter(Context mContext) {
		super(mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.home_grid_item, null);
			holder.imgSrc = (ImageView) convertView
					.findViewById(R.id.img_home_src);
			Utils.setVideoLayoutParams(holder.imgSrc);
			holder.imgPlay = (ImageView) convertView
					.findViewById(R.id.img_play);
			holder.imgFav = (ImageView) convertView.findViewById(R.id.img_fav);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Resetting to the default image first keeps a recycled cell from showing the previous
		// item's picture until the new one loads.
		holder.imgSrc.setImageResource(R.drawable.tools_default);
		mImageLoad.addTask(mList.get(position).getCureFilename(), holder.imgSrc);
		holder.tvTitle.setText(Utils.strJianDian(mList.get(position).getName(),
				14));
		// getCollectionFlag must not be null, and any value other than "N" or "Y" leaves the icon
		// from the cell's previous use.
		if (mList.get(position).getCollectionFlag().equals("N")) {
			holder.imgFav.setImageResource(R.drawable.trick_collect_uncheck);
		} else if (mList.get(position).getCollectionFlag().equals("Y")) {
			holder.imgFav.setImageResource(R.drawable.trick_collect_check);
		}
		holder.imgSrc.setOnClickListener(new GridItemOnclickListener(mList
				.get(position)));
		holder.imgPlay.setOnClickListener(new GridItemOnclickListener(mList
				.get(position)));
		holder.imgFav.setOnClickListener(new MyFavAddOnClickListener(
				mList.get(position).getId(), mContext, gson, "7",
				holder.imgFav));
		return convertView;
	}

	class ViewHolder {
		private ImageView imgSrc;
		private ImageView imgFav;
		private ImageView imgPlay;
		private TextView tvTitle;
	}

	private class GridItemOnclickListener implements View.OnClickListener {

		HomeDataItem item = null;

		public GridItemOnclickListener(HomeDataItem item) {
			this.item = item;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mContext,
					BaiduVideoViewPlayingActivity.class);
			intent.putExtra("content", "入门手法");
			intent.putExtra("ShareType", Consts.ShareType.HOME.getValue());
			intent.putExtra("imagePath", item.getCureFilename());
			intent.putExtra("type", 7);
			// getId must hold a decimal integer; the id is sent here as an int, while the
			// favourite listener receives it as a string.
			intent.putExtra("objectId", Integer.parseInt(item.getId()));
			// The video URL travels as the intent's data URI, not as an extra.
			intent.setData(Uri.parse(item.getCureVideo()));
			// NEW_TASK is required when mContext is not an Activity, because starting an activity
			// from any other context needs it.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		}

	}

}
