/*
 * Reply holding only the programme's description text, which getDescription returns as is.
 */
package com.calrenor.health.treatment.distribute.entity;

import com.calrenor.health.treatment.common.entity.HttpMessage;

/**
 * The distribution programme's description page.
 */
public class Instructions extends HttpMessage {
	private String description;

	public String getDescription() {
		return description;
	}
}
