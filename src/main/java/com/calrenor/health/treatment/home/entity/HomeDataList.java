package com.calrenor.health.treatment.home.entity;

import java.util.List;

/**
 * A titled group of therapy video cards.
 */
public class HomeDataList {
	private String name;
	private List<HomeDataItem> info;

	public String getName() {
		return name;
	}

	public List<HomeDataItem> getInfo() {
		return info;
	}
}
