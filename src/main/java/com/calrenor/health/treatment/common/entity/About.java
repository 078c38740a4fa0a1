/*
 * Holds the about page's text and its id; only the text can be read back.
 */
package com.calrenor.health.treatment.common.entity;

/**
 * The about text.
 */
public class About {
	private String aboutId;
	private String content;

	public void setAboutId(String aboutId) {
		this.aboutId = aboutId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
