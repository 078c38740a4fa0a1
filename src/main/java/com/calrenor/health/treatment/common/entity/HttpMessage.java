package com.calrenor.health.treatment.common.entity;

/**
 * The envelope of every server reply: status 0 means success, message is text to show.
 */
public class HttpMessage {
	private int status;
	private String message;

	public HttpMessage() {
	}

	public HttpMessage(int status, String message) {
		this.status = status;
		this.message = message;
	}

	public HttpMessage(String status, String message) {
		this(status == null ? 0 : Integer.parseInt(status.trim()), message);
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
