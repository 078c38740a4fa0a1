package com.calrenor.health.treatment.course.entity;

import java.util.ArrayList;

/**
 * The recommended courses of the course home.
 */
public class CourseRecommended {
	private ArrayList<RecommendedMsg> info;

	public ArrayList<RecommendedMsg> getInfo() {
		return info;
	}
}
