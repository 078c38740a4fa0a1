/*
 * Holds one feedback reply as two strings, its content and its time, read and written through
 * plain getters and setters.
 */
package com.calrenor.health.treatment.common.api.impl;

public class BackSuggestion {
	private String backContent;
	private String backTime;
	public String getBackContent() {
		return backContent;
	}
	public void setBackContent(String backContent) {
		this.backContent = backContent;
	}
	public String getBackTime() {
		return backTime;
	}
	public void setBackTime(String backTime) {
		this.backTime = backTime;
	}
	
}
