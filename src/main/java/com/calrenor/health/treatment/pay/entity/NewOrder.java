package com.calrenor.health.treatment.pay.entity;

/**
 * Reply to a new order: the order created.
 */
public class NewOrder extends com.calrenor.health.treatment.common.entity.HttpMessage {
	private Order order;

	public Order getOrder() {
		return order;
	}
}
