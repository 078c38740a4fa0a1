/*
 * Being Serializable, a product can be put whole into a Bundle or Intent extra. It carries the
 * product id, name, image, current price and commission, plus the title and static HTML used when
 * sharing it.
 */
package com.calrenor.health.treatment.distribute.entity;

import java.io.Serializable;

/**
 * A product the distributor can share, with its commission.
 */
public class DistributeMall implements Serializable {
	private int commodityId;
	private String commodityName;
	private String image;
	private double newPrice;
	private double commission;
	private String shareTitle;
	private String shareStaticHtml;

	public int getCommodityId() {
		return commodityId;
	}

	public String getCommodityName() {
		return commodityName;
	}

	public String getImage() {
		return image;
	}

	public double getNewPrice() {
		return newPrice;
	}

	public double getCommission() {
		return commission;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public String getShareStaticHtml() {
		return shareStaticHtml;
	}
}
