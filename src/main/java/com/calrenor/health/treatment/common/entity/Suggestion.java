/*
 * Holds one feedback message with its id, type, text, date and sending device, together with the
 * BackSuggestion replies to it as an array.
 */
package com.calrenor.health.treatment.common.entity;

import com.calrenor.health.treatment.common.api.impl.BackSuggestion;

/**
 * A feedback message with the replies to it.
 */
public class Suggestion {
	private String id;
	private String type;
	private String content;
	/**
	 * The date stays the text it was given; nothing in this class parses or checks it.
	 */
	private String date;
	private String device_id;
	private BackSuggestion[] backSuggestion;

	public void setId(String id) {
		this.id = id;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}

	public void setBackSuggestion(BackSuggestion[] backSuggestion) {
		this.backSuggestion = backSuggestion;
	}
}
