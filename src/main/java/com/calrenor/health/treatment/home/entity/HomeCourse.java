package com.calrenor.health.treatment.home.entity;

import java.util.ArrayList;

/**
 * A titled list of courses.
 */
public class HomeCourse extends com.calrenor.health.treatment.common.entity.HttpMessage {
	private String title;
	private ArrayList<com.calrenor.health.treatment.course.entity.RecommendedMsg> data;

	public String getTitle() {
		return title;
	}

	public ArrayList<com.calrenor.health.treatment.course.entity.RecommendedMsg> getData() {
		return data;
	}
}
