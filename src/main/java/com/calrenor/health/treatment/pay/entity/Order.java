/*
 * Order record whose fields are mostly read-only. Only the item fields (classId, className,
 * classPicture), oldPrice and commodityCount have setters, so those are the only ones code can
 * change after the record is built. Being Serializable lets it be passed whole.
 */
package com.calrenor.health.treatment.pay.entity;

import java.io.Serializable;

/**
 * An order of a course ("1"), a product ("2") or another type, and its state.
 */
public class Order implements Serializable {
	private String orderId;
	private String orderNumber;
	private String type;
	private int classId;
	private String className;
	private String classPicture;
	private double price;
	private double oldPrice;
	private double deliveryFee;
	private String deliveryDescr;
	/** 0 unpaid, 1 paid, 2 cancelled, 3-5 refund in progress, 6 refunded, 7 shipped, 8 completed */
	private int statusId;
	private String consigneeId;
	private String createTime;
	private String distributFlag;
	private String logisticCode;
	private String shipperCode;
	private String buyerDesc;
	private String payType;
	private String receivTime;
	/**
	 * Held as an int even though its setter takes text; see setCommodityCount.
	 */
	private int commodityCount;

	public String getOrderId() {
		return orderId;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public String getType() {
		return type;
	}

	public int getClassId() {
		return classId;
	}

	public void setClassId(int classId) {
		this.classId = classId;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getClassPicture() {
		return classPicture;
	}

	public void setClassPicture(String classPicture) {
		this.classPicture = classPicture;
	}

	public double getPrice() {
		return price;
	}

	public double getOldPrice() {
		return oldPrice;
	}

	public void setOldPrice(double oldPrice) {
		this.oldPrice = oldPrice;
	}

	public double getDeliveryFee() {
		return deliveryFee;
	}

	public String getDeliveryDescr() {
		return deliveryDescr;
	}

	/**
	 * statusId uses the codes listed on the field, and nothing here checks the range.
	 */
	public int getStatusId() {
		return statusId;
	}

	public String getConsigneeId() {
		return consigneeId;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getDistributFlag() {
		return distributFlag;
	}

	public String getLogisticCode() {
		return logisticCode;
	}

	public String getShipperCode() {
		return shipperCode;
	}

	public String getBuyerDesc() {
		return buyerDesc;
	}

	public String getPayType() {
		return payType;
	}

	public String getReceivTime() {
		return receivTime;
	}

	public int getCommodityCount() {
		return commodityCount;
	}

	/** The count comes from the quantity field as text. */
	public void setCommodityCount(String commodityCount) {
		// Integer.parseInt throws NumberFormatException for null, empty, spaced or decimal text.
		// For example, "3" sets 3, "03" sets 3, and "3.0" throws.
		this.commodityCount = Integer.parseInt(commodityCount);
	}
}
