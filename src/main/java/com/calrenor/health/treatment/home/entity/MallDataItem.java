/*
 * A mall product with id, name, image, new and old price, buy count and delivery type. It is
 * Serializable so it can be put into a Bundle or Intent, and every field except buyCount can also
 * be set.
 */
package com.calrenor.health.treatment.home.entity;

import java.io.Serializable;

/**
 * A product of the mall lists.
 */
public class MallDataItem implements Serializable {
	private int commodityId;
	private String commodityName;
	private String image;
	/**
	 * The prices are doubles, so arithmetic on them rounds in binary; for example, 0.1 + 0.2 gives
	 * 0.30000000000000004.
	 */
	private double newPrice;
	private double oldPrice;
	private int buyCount;
	/** "0" = free delivery */
	private String deliveryType;

	public int getCommodityId() {
		return commodityId;
	}

	public void setCommodityId(int commodityId) {
		this.commodityId = commodityId;
	}

	public String getCommodityName() {
		return commodityName;
	}

	public void setCommodityName(String commodityName) {
		this.commodityName = commodityName;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public double getNewPrice() {
		return newPrice;
	}

	public void setNewPrice(double newPrice) {
		this.newPrice = newPrice;
	}

	public double getOldPrice() {
		return oldPrice;
	}

	public void setOldPrice(double oldPrice) {
		this.oldPrice = oldPrice;
	}

	public int getBuyCount() {
		return buyCount;
	}

	public String getDeliveryType() {
		return deliveryType;
	}

	public void setDeliveryType(String deliveryType) {
		this.deliveryType = deliveryType;
	}
}
