/*
 * A reply holding the user's course rankings; status and message come from HttpMessage, and data
 * holds one Ranking per course with its place, flag, course name and description.
 */
package com.calrenor.health.treatment.center.entity;

import com.calrenor.health.treatment.common.entity.HttpMessage;

import java.util.ArrayList;

/**
 * The user's course rankings.
 */
public class MyRanking extends HttpMessage {
	private ArrayList<Ranking> data;

	public ArrayList<Ranking> getData() {
		return data;
	}

	public static class Ranking {
		private int sequence;
		private String sequenceFlag;
		private String className;
		private String description;

		public int getSequence() {
			return sequence;
		}

		public String getSequenceFlag() {
			return sequenceFlag;
		}

		public String getClassName() {
			return className;
		}

		public String getDescription() {
			return description;
		}
	}
}
