/*
 * Detail fields of one commodity, layered on the MallDataItem fields. MallDetailViewWidget reads
 * the name, delivery type and buy count from the parent and the delivery fee and HTML description
 * from here. The flags are kept as strings.
 */
package com.calrenor.health.treatment.mall.entity;

import com.calrenor.health.treatment.home.entity.MallDataItem;

import java.io.Serializable;

public class CommodityInfo extends MallDataItem implements Serializable{
	private String collectionFlag;
	private double deliveryFee;
	private String description;
	private String shareStaticHtml;
	private String vipUser;
	private String distributFlag;
	public String getDistributFlag() {
		return distributFlag;
	}
	public void setDistributFlag(String distributFlag) {
		this.distributFlag = distributFlag;
	}
	public String getVipUser() {
		return vipUser;
	}
	public void setVipUser(String vipUser) {
		this.vipUser = vipUser;
	}
	public String getCollectionFlag() {
		// An absent collection flag reads as "N", so callers can compare the string without a null
		// check.
		return collectionFlag == null ? "N" : collectionFlag;
	}
	
	public void setCollectionFlag(String collectionFlag) {
		this.collectionFlag = collectionFlag;
	}
	public double getDeliveryFee() {
		return deliveryFee;
	}
	public void setDeliveryFee(double deliveryFee) {
		this.deliveryFee = deliveryFee;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getShareStaticHtml() {
		return shareStaticHtml;
	}
	public void setShareStaticHtml(String shareStaticHtml) {
		this.shareStaticHtml = shareStaticHtml;
	}
	
}
