/*
 * Holds one page of orders from a server reply on top of HttpMessage: the Order list in data and
 * an accompanying Bean, both read-only here and null until something fills them.
 */
package com.calrenor.health.treatment.pay.entity;

import com.calrenor.health.treatment.common.entity.Bean;
import com.calrenor.health.treatment.common.entity.HttpMessage;

import java.util.ArrayList;

/**
 * One page of the user's orders.
 */
public class OrderList extends HttpMessage {
	private ArrayList<Order> data;
	private Bean bean;

	public ArrayList<Order> getData() {
		return data;
	}

	public Bean getBean() {
		return bean;
	}
}
