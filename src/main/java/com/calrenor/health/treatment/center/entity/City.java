package com.calrenor.health.treatment.center.entity;

import java.io.Serializable;

/**
 * A city of the address picker.
 */
public class City implements Serializable {
	private String cityName;

	public String getCityName() {
		return cityName;
	}
}
