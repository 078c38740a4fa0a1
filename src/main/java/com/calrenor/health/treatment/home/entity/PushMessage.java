/*
 * A pushed message with id, title, content, link URL and time, all kept as strings and exposed
 * through getters only.
 */
package com.calrenor.health.treatment.home.entity;

/**
 * A pushed message.
 */
public class PushMessage {
	private String id;
	private String title;
	private String content;
	private String url;
	private String time;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getUrl() {
		return url;
	}

	public String getTime() {
		return time;
	}
}
