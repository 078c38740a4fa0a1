/*
 * Fills a grid with HomeDisease items, each cell showing an asynchronously loaded image, a title,
 * a free or VIP badge, a play icon and a favourite icon. getView reuses cells through a ViewHolder
 * kept in the view tag. Tapping the image or the play icon opens HomeDetailActivity for that item,
 * and the favourite icon is handled by MyFavAddOnClickListener. The ischeck flag given at
 * construction hides the play and favourite icons on every cell.
 */
package com.calrenor.health.treatment.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.adapter.ArrayListAdapter;
import com.calrenor.health.treatment.common.utils.Utils;
import com.calrenor.health.treatment.home.activity.HomeDetailActivity;
import com.calrenor.health.treatment.home.entity.HomeDisease;
import com.calrenor.health.treatment.home.util.MyFavAddOnClickListener;

public class HomeDiseaseGridViewAdapter extends ArrayListAdapter<HomeDisease> {

	boolean ischeck = false;

	public HomeDiseaseGridViewAdapter(Context mContext, boolean ischeck) {
		super(mContext);
		this.ischeck = ischeck;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HomeDisease hd = mList.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.home_grid_item, null);
			holder.imgSrc = (ImageView) convertView
					.findViewById(R.id.img_home_src);
			// The image size is set once, when the cell is inflated, and recycled cells keep it.
			Utils.setVideoLayoutParams(holder.imgSrc);
			holder.imgPlay = (ImageView) convertView
					.findViewById(R.id.img_play);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_vip = (TextView) convertView.findViewById(R.id.tv_vip);
			holder.imgFav = (ImageView) convertView.findViewById(R.id.img_fav);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		mImageLoad.addTask(hd.getCommonsenseFilename(), holder.imgSrc);
		holder.tvTitle.setText(Utils.strJianDian(hd.getName(), 14));
		// These icons are only hidden, never shown again, but ischeck is fixed for the adapter, so
		// every cell from one adapter ends up in the same state.
		if (ischeck) {
			holder.imgPlay.setVisibility(View.INVISIBLE);
			holder.imgFav.setVisibility(View.INVISIBLE);
		}
		// A vipFlag other than "0" or "1", including null, leaves the badge with whatever text and
		// colour the recycled cell last had.
		if ("0".equals(hd.getVipFlag())) {
			holder.tv_vip.setText("免费");
			holder.tv_vip.setBackgroundColor(mContext.getResources().getColor(
					R.color.orange));
		} else if ("1".equals(hd.getVipFlag())) {
			holder.tv_vip.setText("VIP");
			holder.tv_vip.setBackgroundColor(mContext.getResources().getColor(
					R.color.font_green));
		}
		// The listeners are rebuilt on every bind, so a recycled cell always acts on the item it
		// currently shows.
		holder.imgSrc.setOnClickListener(new DiseaseItemOnclickListener(hd));
		holder.imgPlay.setOnClickListener(new DiseaseItemOnclickListener(hd));
		holder.imgFav.setOnClickListener(new MyFavAddOnClickListener(hd.getId(),
				mContext, gson, "7", holder.imgFav));
		return convertView;
	}

	class ViewHolder {
		private ImageView imgSrc;
		private ImageView imgFav;
		private ImageView imgPlay;
		private TextView tvTitle;
		private TextView tv_vip;
	}

	private class DiseaseItemOnclickListener implements View.OnClickListener {

		HomeDisease item = null;

		public DiseaseItemOnclickListener(HomeDisease item) {
			this.item = item;
		}

		@Override
		public void onClick(View v) {
			// getType must be a numeric string, because parseInt throws NumberFormatException on
			// null or on non-digits. For example, "4" gives is_acupoint true and "5" gives false.
			int type = Integer.parseInt(item.getType());
			boolean is_acupoint = type == 3 || type == 4 || type == 6;
			Intent intent = new Intent(mContext, HomeDetailActivity.class);
			// If HomeDetailActivity is already in the task, the activities above it are cleared
			// rather than another copy being stacked.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("extra_disease", item.getId());
			intent.putExtra("is_acupoint", is_acupoint);
			intent.putExtra("type", type);
			mContext.startActivity(intent);
		}

	}

}
