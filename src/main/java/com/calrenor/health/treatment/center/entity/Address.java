/*
 * Holds the province list read from assets/address.json for the address picker.
 */
package com.calrenor.health.treatment.center.entity;

import java.util.ArrayList;

/**
 * The provinces of assets/address.json.
 */
public class Address {
	private ArrayList<Province> data;

	public ArrayList<Province> getData() {
		return data;
	}
}
