package com.calrenor.health.treatment.distribute.entity;

/**
 * The distribution programme's description page.
 */
public class Instructions extends com.calrenor.health.treatment.common.entity.HttpMessage {
	private String description;

	public String getDescription() {
		return description;
	}
}
