/*
 * Click handler that reopens payment for an unpaid mall order. It rebuilds the Commodity and
 * MallDataItem objects from the Order's own fields: delivery data goes into CommodityInfo, and
 * product id, name, image and prices go into MallDataItem. It passes them together with the Order
 * to PayMallOrderPaumentActivity in one Bundle.
 */
package com.calrenor.health.treatment.pay.dao;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.calrenor.health.treatment.common.utils.Utils;
import com.calrenor.health.treatment.home.entity.MallDataItem;
import com.calrenor.health.treatment.mall.entity.Commodity;
import com.calrenor.health.treatment.mall.entity.CommodityInfo;
import com.calrenor.health.treatment.pay.activity.PayMallOrderPaumentActivity;
import com.calrenor.health.treatment.pay.entity.Order;

/**
 * 
 * 商城待支付的订单
 * 
 * 
 */
public class MallPaymentOrder implements View.OnClickListener {

	private Order order;
	private Context context;

	public MallPaymentOrder(Order order, Context context) {
		this.order = order;
		this.context = context;
	}

	public synchronized void onClick(View v) {
		Bundle b = new Bundle();
		CommodityInfo cInfo = new CommodityInfo();
		// Delivery type is derived from the fee: a fee of 5 gives "1", and a fee of 0 or less
		// gives "0".
		cInfo.setDeliveryType(order.getDeliveryFee() > 0 ? "1" : "0");
		cInfo.setDeliveryFee(order.getDeliveryFee());
		cInfo.setDistributFlag(order.getDistributFlag());
		Commodity comm = new Commodity();
		comm.setCommodityInfo(cInfo);

		MallDataItem mItem = new MallDataItem();
		mItem.setCommodityId(order.getClassId());
		mItem.setCommodityName(order.getClassName());
		mItem.setImage(order.getClassPicture());
		mItem.setNewPrice(order.getPrice());
		mItem.setOldPrice(order.getOldPrice());
		// Each object is stored under its class's full name, so the payment activity reads them
		// back by those keys.
		b.putSerializable(Commodity.class.getName(), comm);
		b.putSerializable(MallDataItem.class.getName(), mItem);
		b.putSerializable(Order.class.getName(), order);
		Utils.setIntent(context, PayMallOrderPaumentActivity.class, b);
	}
}
