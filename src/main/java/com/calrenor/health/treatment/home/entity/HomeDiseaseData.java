package com.calrenor.health.treatment.home.entity;

import java.util.ArrayList;

/**
 * A titled group of disease cards; key opens its full list.
 */
public class HomeDiseaseData {
	private String key;
	private String title;
	private ArrayList<HomeDisease> data;

	public String getKey() {
		return key;
	}

	public String getTitle() {
		return title;
	}

	public ArrayList<HomeDisease> getData() {
		return data;
	}
}
