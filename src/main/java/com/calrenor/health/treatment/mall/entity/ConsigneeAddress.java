/*
 * Response wrapper for the consignee address list; data has no initializer and stays null until
 * set.
 */
package com.calrenor.health.treatment.mall.entity;

import com.calrenor.health.treatment.common.entity.HttpMessage;

import java.util.ArrayList;

public class ConsigneeAddress extends HttpMessage{
	private ArrayList<MyAddress> data;

	public ArrayList<MyAddress> getData() {
		return data;
	}

	public void setData(ArrayList<MyAddress> data) {
		this.data = data;
	}
	
}
