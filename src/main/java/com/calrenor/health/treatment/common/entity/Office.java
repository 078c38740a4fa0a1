/*
 * Groups the diseases under one body part or department name, as a list a caller can read or
 * replace.
 */
package com.calrenor.health.treatment.common.entity;

import java.util.ArrayList;

/**
 * A body part or department with its diseases.
 */
public class Office {
	private String name;
	private java.util.ArrayList<Disease> dis;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public java.util.ArrayList<Disease> getDis() {
		return dis;
	}

	public void setDis(java.util.ArrayList<Disease> dis) {
		this.dis = dis;
	}
}
