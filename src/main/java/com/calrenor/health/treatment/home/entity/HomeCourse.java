/*
 * An HttpMessage response that pairs a section title with the RecommendedMsg courses under data.
 * The class exposes getters only.
 */
package com.calrenor.health.treatment.home.entity;

import com.calrenor.health.treatment.common.entity.HttpMessage;
import com.calrenor.health.treatment.course.entity.RecommendedMsg;

import java.util.ArrayList;

/**
 * A titled list of courses.
 */
public class HomeCourse extends HttpMessage {
	private String title;
	private ArrayList<RecommendedMsg> data;

	public String getTitle() {
		return title;
	}

	public ArrayList<RecommendedMsg> getData() {
		return data;
	}
}
