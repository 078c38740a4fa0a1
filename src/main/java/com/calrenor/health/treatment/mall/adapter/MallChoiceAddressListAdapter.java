/*
 * Shows the same address rows as the manage list but as a picker: the manage controls are hidden,
 * and tapping a row ends the screen with that address as its result. The calling screen reads the
 * address back with MyAddress's class name as the extra key.
 */
package com.calrenor.health.treatment.mall.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.adapter.ArrayListAdapter;
import com.calrenor.health.treatment.mall.entity.MyAddress;

/**
 * Delivery addresses to choose from: tapping one returns it to the calling screen (RESULT_OK, the
 * MyAddress under its class name) and closes the list.
 */
public class MallChoiceAddressListAdapter extends ArrayListAdapter<MyAddress> {

	public MallChoiceAddressListAdapter(Context mContext) {
		super(mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflate(parent, R.layout.mall_address_list_item);
			// This is done only on inflation; recycled rows were made here, so they keep it
			// hidden.
			convertView.findViewById(R.id.ll_address_manage).setVisibility(View.GONE);
		}
		final MyAddress address = mList.get(position);
		((TextView) convertView.findViewById(R.id.tv_address_name)).setText(address.getName());
		((TextView) convertView.findViewById(R.id.tv_address_phone)).setText(address.getPhone());
		((TextView) convertView.findViewById(R.id.tv_address_detail)).setText(
				(address.getArea() == null ? "" : address.getArea()) + address.getAddress());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				// MyAddress is Serializable, which this putExtra overload needs.
				data.putExtra(MyAddress.class.getName(), address);
				// The adapter must be built with an Activity, or this cast fails on the first tap.
				Activity activity = (Activity) mContext;
				activity.setResult(Activity.RESULT_OK, data);
				activity.finish();
			}
		});
		return convertView;
	}
}
