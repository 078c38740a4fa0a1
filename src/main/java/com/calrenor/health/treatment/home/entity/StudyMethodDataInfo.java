/*
 * Response wrapper pairing a list of StudyMethod entries with the status and message from
 * HttpMessage.
 */
package com.calrenor.health.treatment.home.entity;

import com.calrenor.health.treatment.common.entity.HttpMessage;

import java.util.ArrayList;
import java.util.List;

public class StudyMethodDataInfo extends HttpMessage {
	private List<StudyMethod> data;

	/**
	 * Starts with an empty list so getData is non-null until setData passes null.
	 */
	public StudyMethodDataInfo() {
		this.data = new ArrayList<StudyMethod>();
	}

	public StudyMethodDataInfo(String status, String message,
			List<StudyMethod> data) {
		super(status, message);
		this.data = data;
	}

	public List<StudyMethod> getData() {
		return data;
	}

	public void setData(List<StudyMethod> data) {
		this.data = data;
	}
}
