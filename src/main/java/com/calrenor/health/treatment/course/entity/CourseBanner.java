package com.calrenor.health.treatment.course.entity;

import java.util.ArrayList;

/**
 * The banner pictures of the course home.
 */
public class CourseBanner {
	private ArrayList<com.calrenor.health.treatment.home.entity.Banner> info;

	public ArrayList<com.calrenor.health.treatment.home.entity.Banner> getInfo() {
		return info;
	}
}
