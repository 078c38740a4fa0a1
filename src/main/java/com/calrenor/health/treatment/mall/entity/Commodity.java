/*
 * Response body for one commodity's detail: the HttpMessage status fields plus a list of picture
 * strings and a CommodityInfo holding the rest of the item's data.
 */
package com.calrenor.health.treatment.mall.entity;

import com.calrenor.health.treatment.common.entity.HttpMessage;

import java.io.Serializable;
import java.util.ArrayList;

public class Commodity extends HttpMessage implements Serializable{
	/**
	 * Starts as an empty list, so it is non-null unless a setter replaces it with null.
	 */
	private ArrayList<String> commodityPictureArray = new ArrayList<String>();
	private CommodityInfo commodityInfo;
	
	public ArrayList<String> getCommodityPictureArray() {
		return commodityPictureArray;
	}

	public void setCommodityPictureArray(ArrayList<String> commodityPictureArray) {
		this.commodityPictureArray = commodityPictureArray;
	}

	public CommodityInfo getCommodityInfo() {
		return commodityInfo;
	}

	public void setCommodityInfo(CommodityInfo commodityInfo) {
		this.commodityInfo = commodityInfo;
	}
}
