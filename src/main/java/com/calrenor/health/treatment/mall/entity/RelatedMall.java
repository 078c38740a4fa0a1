/*
 * Reply of the related-commodity request made by MallRecommendViewWidget: related commodities,
 * related courses and a title, on top of the HttpMessage status.
 */
package com.calrenor.health.treatment.mall.entity;

import com.calrenor.health.treatment.common.entity.HttpMessage;
import com.calrenor.health.treatment.course.entity.RecommendedMsg;
import com.calrenor.health.treatment.home.entity.MallDataItem;

import java.io.Serializable;
import java.util.ArrayList;

public class RelatedMall extends HttpMessage implements Serializable{
	/**
	 * Both lists start empty. When Gson finds no such field in the reply,
	 * MallRecommendViewWidget's size() checks then see zero rather than a null list.
	 */
	private ArrayList<MallDataItem> relatedCommodityArray = new ArrayList<MallDataItem>();
	private ArrayList<RecommendedMsg> relatedCourseArray = new ArrayList<RecommendedMsg>();
	private String title;
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public ArrayList<MallDataItem> getRelatedCommodityArray() {
		return relatedCommodityArray;
	}
	public void setRelatedCommodityArray(
			ArrayList<MallDataItem> relatedCommodityArray) {
		this.relatedCommodityArray = relatedCommodityArray;
	}

	public ArrayList<RecommendedMsg> getRelatedCourseArray() {
		return relatedCourseArray;
	}
	public void setRelatedCourseArray(ArrayList<RecommendedMsg> relatedCourseArray) {
		this.relatedCourseArray = relatedCourseArray;
	}
}
