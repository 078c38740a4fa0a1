/*
 * Favorite-physio page reply with the same shape as FavCourseData: inherited status, a list that
 * starts empty, and a Bean with no initial value, so it may be null.
 */
package com.calrenor.health.treatment.center.entity;

import com.calrenor.health.treatment.common.entity.Bean;
import com.calrenor.health.treatment.common.entity.HttpMessage;

import java.io.Serializable;
import java.util.ArrayList;

public class FavPhysioData extends HttpMessage implements Serializable{
	private ArrayList<FavPhysio> data = new ArrayList<FavPhysio>();
	private Bean bean;
	

	public ArrayList<FavPhysio> getData() {
		return data;
	}

	public void setData(ArrayList<FavPhysio> data) {
		this.data = data;
	}
	public Bean getBean() {
		return bean;
	}
	public void setBean(Bean bean) {
		this.bean = bean;
	}
	


}
