package com.calrenor.health.treatment.course.entity;

import com.calrenor.health.treatment.home.entity.Banner;

import java.util.ArrayList;

/**
 * The banner pictures of the course home.
 */
public class CourseBanner {
	private ArrayList<Banner> info;

	public ArrayList<Banner> getInfo() {
		return info;
	}
}
