package com.calrenor.health.treatment.pay.entity;

import com.calrenor.health.treatment.common.entity.HttpMessage;

/**
 * Reply to a new order: the order created.
 */
public class NewOrder extends HttpMessage {
	private Order order;

	public Order getOrder() {
		return order;
	}
}
