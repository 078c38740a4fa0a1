/*
 * Click handler that confirms receipt of an order. Each click posts the order id to the confirm
 * endpoint through DataAccess.doPost. The callback parses the reply into an HttpMessage using the
 * gson instance inherited from MyOnClickListener. A status of 0 sends empty message 18 to the
 * handler; any other status sends nothing.
 */
package com.calrenor.health.treatment.pay.dao;

import android.os.Handler;
import android.view.View;

import com.calrenor.health.treatment.common.DataAccess;
import com.calrenor.health.treatment.common.entity.HttpMessage;
import com.calrenor.health.treatment.common.url.MyOnClickListener;
import com.calrenor.health.treatment.common.url.URLApi;
import com.calrenor.health.treatment.common.utils.RequestCallUtils;
import com.calrenor.health.treatment.pay.entity.Order;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * 
 * 确认收货点击事件
 * 
 */
public class ConfirmReceiptClickListener extends MyOnClickListener {

	private Order order;
	private Handler handler;

	public ConfirmReceiptClickListener(Order order, Handler handler) {
		this.order = order;
		this.handler = handler;
	}

	@Override
	public void onClick(View v) {
		confirmReceipt();
	}

	// 确认收货
	private void confirmReceipt() {
		String url = URLApi.VISIT_SERVE_URL + URLApi.VISIT_CONFIRM_USER_ORDER;
		RequestParams params = new RequestParams();
		// Concatenating with an empty string turns the order id into text whatever its type. The
		// server reads it from the body field orderId.
		params.addBodyParameter("orderId", "" + order.getOrderId());
		DataAccess.doPost(url, params, new RequestCallUtils() {

			@Override
			public void onSuccess(ResponseInfo<String> responseinfo) {
				HttpMessage msg = ConfirmReceiptClickListener.this.gson.fromJson(responseinfo.result, HttpMessage.class);
				if (msg.getStatus() == 0) {
					// 18: receipt confirmed
					handler.sendEmptyMessage(18);
				}
			}
		});
	}

}
