/*
 * Binds each delivery address to a list row and lets the row delete it or make it the default.
 * Delete goes through DeleteMallAddressClickListener with code 289. setDefault posts the whole
 * address back to the consignee endpoint with the flag set and, on success, sends code 290 to the
 * same handler, so the screen handles both results in one place.
 */
package com.calrenor.health.treatment.mall.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.DataAccess;
import com.calrenor.health.treatment.common.adapter.ArrayListAdapter;
import com.calrenor.health.treatment.common.entity.HttpMessage;
import com.calrenor.health.treatment.common.url.Consts;
import com.calrenor.health.treatment.common.url.URLApi;
import com.calrenor.health.treatment.common.utils.RequestCallUtils;
import com.calrenor.health.treatment.mall.dao.DeleteMallAddressClickListener;
import com.calrenor.health.treatment.mall.entity.MyAddress;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * The user's delivery addresses with delete and "make default". Results go to the screen's
 * handler: 289 for a delete, 290 for a change, each with the server's HttpMessage as obj.
 */
public class MallAddressListAdapter extends ArrayListAdapter<MyAddress> {
	/**
	 * These are the values the screen's handler sees in Message.what, so they must match the cases
	 * the screen switches on.
	 */
	private static final int DELETE = 289, MODIFY = 290;
	private final Handler handler;

	public MallAddressListAdapter(Context mContext, Handler handler) {
		super(mContext);
		this.handler = handler;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflate(parent, R.layout.mall_address_list_item);
		}
		// Listeners are set again on every call, not only on inflation, because a recycled row
		// must act on the address now at this position.
		final MyAddress address = mList.get(position);
		((TextView) convertView.findViewById(R.id.tv_address_name)).setText(address.getName());
		((TextView) convertView.findViewById(R.id.tv_address_phone)).setText(address.getPhone());
		((TextView) convertView.findViewById(R.id.tv_address_detail)).setText(
				(address.getArea() == null ? "" : address.getArea()) + address.getAddress());
		CheckBox cbDefault = (CheckBox) convertView.findViewById(R.id.cb_address_default);
		// Only "1" counts as default; null or any other value leaves the box unchecked.
		boolean isDefault = "1".equals(address.getDefaultFlag());
		cbDefault.setChecked(isDefault);
		// The default row's box is disabled, so setDefault is only reached from rows that are not
		// yet the default.
		cbDefault.setEnabled(!isDefault);
		cbDefault.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setDefault(address);
			}
		});
		convertView.findViewById(R.id.tv_address_delete).setOnClickListener(
				new DeleteMallAddressClickListener(mContext, address.getId(), handler, DELETE));
		return convertView;
	}

	/** Saves the address again with the default flag set. */
	private void setDefault(MyAddress address) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", address.getId());
		// The same add endpoint is called with the id and all of the row's fields; only
		// defaultFlag differs from what the row holds.
		params.addBodyParameter("userId", "" + Consts.user.getUser().getUserId());
		params.addBodyParameter("name", address.getName());
		params.addBodyParameter("phone", address.getPhone());
		params.addBodyParameter("area", address.getArea());
		params.addBodyParameter("address", address.getAddress());
		params.addBodyParameter("defaultFlag", "1");
		DataAccess.doPost(URLApi.VISIT_SERVE_URL + URLApi.VISIT_ADD_CONSIGNEE, params, new RequestCallUtils() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Only the success path answers, and the parsed reply goes to the handler as obj
				// for the screen to read its status.
				HttpMessage msg = gson.fromJson(responseInfo.result, HttpMessage.class);
				handler.sendMessage(handler.obtainMessage(MODIFY, msg));
			}
		});
	}
}
