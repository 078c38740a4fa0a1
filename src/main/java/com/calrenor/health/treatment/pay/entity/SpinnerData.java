package com.calrenor.health.treatment.pay.entity;

/**
 * A refund reason: key sent to the server, value shown.
 */
public class SpinnerData {
	private String key;
	private String value;

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
