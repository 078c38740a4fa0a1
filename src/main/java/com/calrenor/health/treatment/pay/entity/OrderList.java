package com.calrenor.health.treatment.pay.entity;

import java.util.ArrayList;

/**
 * One page of the user's orders.
 */
public class OrderList extends com.calrenor.health.treatment.common.entity.HttpMessage {
	private ArrayList<Order> data;
	private com.calrenor.health.treatment.common.entity.Bean bean;

	public ArrayList<Order> getData() {
		return data;
	}

	public com.calrenor.health.treatment.common.entity.Bean getBean() {
		return bean;
	}
}
