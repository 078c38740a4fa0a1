package com.calrenor.health.treatment.common.entity;

import java.util.ArrayList;

/**
 * A list reply: status, message and the items.
 */
public class BaseModel<T> extends HttpMessage {
	private ArrayList<T> data;

	public ArrayList<T> getData() {
		return data;
	}
}
