/*
 * Response wrapper pairing a list of HomeDataList entries with the status and message held by
 * HttpMessage.
 */
package com.calrenor.health.treatment.home.entity;

import com.calrenor.health.treatment.common.entity.HttpMessage;

import java.util.ArrayList;
import java.util.List;

public class HomeData extends HttpMessage {
	private List<HomeDataList> data;

	/**
	 * Starts with an empty list, so getData returns a non-null list until setData passes null.
	 */
	public HomeData(){
		this.data = new ArrayList<HomeDataList>();
	}

	public HomeData(String status, String message, List<HomeDataList> data) {
		super(status, message);
		this.data = data;
	}

	public List<HomeDataList> getData() {
		return data;
	}

	public void setData(List<HomeDataList> data) {
		this.data = data;
	}

}
