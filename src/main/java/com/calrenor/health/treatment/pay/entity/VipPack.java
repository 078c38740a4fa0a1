/*
 * Holds one membership pack's id, name, description, two prices and buy flag, read-only through
 * getters. Because it implements Serializable, every field must stay serializable for a pack to be
 * written out whole.
 */
package com.calrenor.health.treatment.pay.entity;

import java.io.Serializable;

/**
 * A membership pack; buyFlag "1" = not bought.
 */
public class VipPack implements Serializable {
	private int id;
	private String name;
	private String description;
	private double price;
	private double orderPrice;
	private String buyFlag;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public double getPrice() {
		return price;
	}

	public double getOrderPrice() {
		return orderPrice;
	}

	public String getBuyFlag() {
		return buyFlag;
	}
}
