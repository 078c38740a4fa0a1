/*
 * Read-only address record that the address adapters bind to rows, send back to the server and
 * pass between screens; being Serializable lets it travel as an Intent extra.
 */
package com.calrenor.health.treatment.mall.entity;

import java.io.Serializable;

/**
 * A delivery address of the user; defaultFlag "1" = the default one.
 */
public class MyAddress implements Serializable {
	private String id;
	private String name;
	private String phone;
	private String area;
	private String address;
	private String defaultFlag;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public String getArea() {
		return area;
	}

	public String getAddress() {
		return address;
	}

	public String getDefaultFlag() {
		return defaultFlag;
	}
}
