/*
 * Read-only fields of one consignee record. Without an id, it can show an address but cannot name
 * it in a delete or default request.
 */
package com.calrenor.health.treatment.mall.entity;

import java.io.Serializable;

/**
 * One delivery address as the consignee reply gives it.
 */
public class AddressDetail implements Serializable {
	private String name;
	private String phone;
	private String area;
	private String address;
	private String defaultFlag;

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
