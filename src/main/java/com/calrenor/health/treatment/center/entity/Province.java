package com.calrenor.health.treatment.center.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A province of the address picker and its cities.
 */
public class Province implements Serializable {
	private String province;
	private ArrayList<City> city;

	public String getProvince() {
		return province;
	}

	public ArrayList<City> getCity() {
		return city;
	}
}
