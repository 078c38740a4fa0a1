/*
 * Click handler that opens PayOrderActivity for an unpaid order, passing the Order in a Bundle.
 */
package com.calrenor.health.treatment.pay.dao;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.calrenor.health.treatment.common.utils.Utils;
import com.calrenor.health.treatment.pay.activity.PayOrderActivity;
import com.calrenor.health.treatment.pay.entity.Order;

/**
 * 
 * 待支付的订单
 * 
 * 
 */
public class PaymentOrder implements View.OnClickListener {

	private Order order;
	private Context context;

	public PaymentOrder(Order order, Context context) {
		this.order = order;
		this.context = context;
	}

	public synchronized void onClick(View v) {
		Bundle b = new Bundle();
		// The Order is stored under its class's full name, the same key LogisticInfoClickListener
		// and MallPaymentOrder use, so the receiving activity reads it by that name.
		b.putSerializable(Order.class.getName(), order);
		Utils.setIntent(context, PayOrderActivity.class, b);
	}
}
