/*
 * Parcel-tracking reply: the HttpMessage base supplies the common reply fields, companyName names
 * the carrier, and returnJson holds the state and the trace list.
 */
package com.calrenor.health.treatment.pay.entity;

import com.calrenor.health.treatment.common.entity.HttpMessage;

import java.util.ArrayList;

/**
 * A parcel's carrier, state and traces.
 */
public class Logistic extends HttpMessage {
	private String companyName;
	private ReturnJson returnJson;

	public String getCompanyName() {
		return companyName;
	}

	public ReturnJson getReturnJson() {
		return returnJson;
	}

	/**
	 * Static, so it can be built without an enclosing Logistic instance.
	 */
	public static class ReturnJson {
		/** 3 signed, 4 problem parcel, otherwise in transit */
		private String state;
		private ArrayList<LogisticMessage> traces;

		public String getState() {
			return state;
		}

		public ArrayList<LogisticMessage> getTraces() {
			return traces;
		}
	}
}
