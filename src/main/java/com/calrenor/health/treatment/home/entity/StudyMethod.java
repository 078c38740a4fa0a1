package com.calrenor.health.treatment.home.entity;

import java.util.List;

/**
 * A page of study videos; id is its 1-based page.
 */
public class StudyMethod {
	private int id;
	private List<Study> data;

	public int getId() {
		return id;
	}

	public List<Study> getData() {
		return data;
	}
}
