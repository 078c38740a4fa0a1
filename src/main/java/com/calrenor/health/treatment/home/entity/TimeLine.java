/*
 * One timeline day: its time text and its TimeMessage items. It is Serializable, as TimeMessage
 * is, so the whole day can be serialized.
 */
package com.calrenor.health.treatment.home.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The items studied on one day.
 */
public class TimeLine implements Serializable {
	private String time;
	private ArrayList<TimeMessage> info;

	public String getTime() {
		return time;
	}

	public ArrayList<TimeMessage> getInfo() {
		return info;
	}
}
