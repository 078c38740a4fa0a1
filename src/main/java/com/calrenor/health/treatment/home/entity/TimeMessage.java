/*
 * One studied item of a timeline day: object id, type, type name, name, chapterNme and video name.
 * It is Serializable so a TimeLine holding it can be serialized whole.
 */
package com.calrenor.health.treatment.home.entity;

/**
 * One studied item of the timeline.
 */
public class TimeMessage implements java.io.Serializable {
	private int objectId;
	private String type;
	private String typeName;
	private String name;
	private String chapterNme;
	private String videoName;

	public int getObjectId() {
		return objectId;
	}

	public String getType() {
		return type;
	}

	public String getTypeName() {
		return typeName;
	}

	public String getName() {
		return name;
	}

	public String getChapterNme() {
		return chapterNme;
	}

	public String getVideoName() {
		return videoName;
	}
}
