/*
 * Binds shop items into grid cells that show the image, name, current and old price, purchase
 * count and a delivery label, and a tap on a cell opens the commodity detail screen with the item
 * serialized in a Bundle. Child views are looked up once per inflated cell and kept in a
 * ViewHolder in the tag, and every call rebinds the text and image from the item at that position.
 */
package com.calrenor.health.treatment.home.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.adapter.ArrayListAdapter;
import com.calrenor.health.treatment.common.utils.Utils;
import com.calrenor.health.treatment.home.entity.MallDataItem;
import com.calrenor.health.treatment.mall.activity.MallCommodityDetailActivity;

public class MallDataAdapter extends ArrayListAdapter<MallDataItem> {

	public MallDataAdapter(Context mContext) {
		super(mContext);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder= new ViewHolder();
		// The item is read once into a final local, so the click listener keeps this exact object
		// instead of reading the list again later.
		final MallDataItem item = mList.get(position);
		if(convertView == null)
		{
			convertView= inflater.inflate(R.layout.home_menu_mall_gv_item,null);
			holder.imgSrc = (ImageView) convertView.findViewById(R.id.img_mall_gv);
			Utils.setVideoLayoutParams(holder.imgSrc, 2.0);
			holder.tv_mall_gv_postage = (TextView) convertView.findViewById(R.id.tv_mall_gv_postage);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_mall_gv_title);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_mall_gv_price);
			holder.tvoldPrice = (TextView) convertView.findViewById(R.id.tv_mall_gv_usedprice);
			holder.tvMallCount = (TextView) convertView.findViewById(R.id.tv_mall_gv_pay_count);
			Utils.getZhongXian(holder.tvoldPrice);
			convertView.setTag(holder);
		}else
		{
			// For a recycled cell the holder stored at inflation replaces the one created above.
			holder = (ViewHolder) convertView.getTag();
		}
		mImageLoad.addTask(item.getImage(),holder.imgSrc);
		holder.tvTitle.setText(item.getCommodityName());
		// Both prices go through Utils.getPrice and get a ￥ prefix, and the buy count gets a
		// "people bought" suffix.
		holder.tvPrice.setText("￥"+Utils.getPrice(item.getNewPrice()));
		holder.tvoldPrice.setText("￥"+Utils.getPrice(item.getOldPrice()));
		holder.tvMallCount.setText(item.getBuyCount()+"人购买");
		// A DeliveryType of "0" shows the free-shipping label, and any other value, for example
		// "1", shows the not-free label.
		holder.tv_mall_gv_postage.setText((item.getDeliveryType().equals("0")?"包邮":"不包邮"));
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(item!=null){
					Bundle bundle = new Bundle();
					// The item is stored under the MallDataItem class name as key and handed to
					// Utils.setIntent with the detail activity class.
					bundle.putSerializable(MallDataItem.class.getName(),item);
					Utils.setIntent(mContext, MallCommodityDetailActivity.class,bundle);
				}
			}
		});
		return convertView;
	}

	public class ViewHolder {

		private ImageView imgSrc;
		private TextView tvTitle,tv_mall_gv_postage;
		private TextView tvoldPrice;
		private TextView tvPrice;
		private TextView tvMallCount;
	}
}
