/*
 * Wrapper that Gson fills from the my-courses reply; data has no initializer, so it can be null.
 */
package com.calrenor.health.treatment.center.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class MyCourseList implements Serializable{

	public MyCourseList(){}
	
	public MyCourseList(ArrayList<MyCourseItem> data) {
		super();
		this.data = data;
	}


	ArrayList<MyCourseItem>data;

	public ArrayList<MyCourseItem> getData() {
		return data;
	}

	public void setData(ArrayList<MyCourseItem> data) {
		this.data = data;
	}


}
