/*
 * Serializable holder for a status string, a list of MallDataItem and a Bean; a new instance
 * starts with an empty list and an empty Bean, not null.
 */
package com.calrenor.health.treatment.center.entity;

import com.calrenor.health.treatment.common.entity.Bean;
import com.calrenor.health.treatment.home.entity.MallDataItem;

import java.io.Serializable;
import java.util.ArrayList;

public class FavCommodity implements Serializable{
	private String status;
	private ArrayList<MallDataItem> data = new ArrayList<MallDataItem>();
	private Bean bean = new Bean();
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public ArrayList<MallDataItem> getData() {
		return data;
	}
	public void setData(ArrayList<MallDataItem> data) {
		this.data = data;
	}
	public Bean getBean() {
		return bean;
	}
	public void setBean(Bean bean) {
		this.bean = bean;
	}
}
