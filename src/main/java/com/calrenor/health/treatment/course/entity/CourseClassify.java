package com.calrenor.health.treatment.course.entity;

import java.util.ArrayList;

/**
 * The course categories of the course home.
 */
public class CourseClassify {
	private ArrayList<ClassifyInfo> info;

	public ArrayList<ClassifyInfo> getInfo() {
		return info;
	}
}
