package com.calrenor.health.treatment.common.entity;

/**
 * A parsed list reply of the older server: status and message as text, the items and paging.
 */
public class JsonData<T> {
	private String status;
	private String message;
	private T[] t;
	private Bean bean;

	public void setStatus(String status) {
		this.status = status;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public T[] getT() {
		return t;
	}

	public void setT(T[] t) {
		this.t = t;
	}

	public void setBean(Bean bean) {
		this.bean = bean;
	}
}
