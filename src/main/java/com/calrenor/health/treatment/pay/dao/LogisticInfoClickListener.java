/*
 * Click handler that opens PaySeeLogisticsActivity for one order, passing the whole Order in a
 * Bundle.
 */
package com.calrenor.health.treatment.pay.dao;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.calrenor.health.treatment.common.utils.Utils;
import com.calrenor.health.treatment.pay.activity.PaySeeLogisticsActivity;
import com.calrenor.health.treatment.pay.entity.Order;

/**
 * 查看物流信息
 * 
 * 
 */
public class LogisticInfoClickListener implements View.OnClickListener {
	private Context context;
	private Order order;

	public LogisticInfoClickListener(Context context, Order order) {
		this.context = context;
		this.order = order;
	}

	@Override
	public void onClick(View v) {
		Bundle b = new Bundle();
		// The key is the Order class's full name, so the receiving activity must read the order
		// under that same key. Order must be Serializable for this call.
		b.putSerializable(Order.class.getName(), order);
		Utils.setIntent(context, PaySeeLogisticsActivity.class, b);
	}
}
