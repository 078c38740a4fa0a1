/*
 * Favorite-course page reply; status comes from HttpMessage, and CourseListView uses it as the
 * message code. It reads bean's max page number, and bean may be null.
 */
package com.calrenor.health.treatment.center.entity;

import com.calrenor.health.treatment.common.entity.Bean;
import com.calrenor.health.treatment.common.entity.HttpMessage;

import java.io.Serializable;
import java.util.ArrayList;

public class FavCourseData extends HttpMessage implements Serializable{
	private ArrayList<FavCourse> data = new ArrayList<FavCourse>();
	private Bean bean;
	
	public ArrayList<FavCourse> getData() {
		return data;
	}
	public void setData(ArrayList<FavCourse> data) {
		this.data = data;
	}
	public Bean getBean() {
		return bean;
	}
	public void setBean(Bean bean) {
		this.bean = bean;
	}
}
