package com.calrenor.health.treatment.pay.entity;

import java.io.Serializable;

/**
 * One trace of a parcel.
 */
public class LogisticMessage implements Serializable {
	private String acceptStation;
	private String acceptTime;
	private int index;

	public String getAcceptStation() {
		return acceptStation;
	}

	public String getAcceptTime() {
		return acceptTime;
	}

	/** Sets the row index (0 = newest) and returns this trace. */
	public LogisticMessage setIndex(int index) {
		this.index = index;
		return this;
	}
}
