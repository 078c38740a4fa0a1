package com.calrenor.health.treatment.center.entity;

/**
 * A common question and the page that answers it.
 */
public class Problem {
	private String questionDesc;
	private String questionAnswerUrl;

	public String getQuestionDesc() {
		return questionDesc;
	}

	public String getQuestionAnswerUrl() {
		return questionAnswerUrl;
	}
}
