/*
 * Serializable bean with a course's id, name, picture, creation time, and two counts.
 */
package com.calrenor.health.treatment.center.entity;

import java.io.Serializable;

/**
 * 我的收藏课程
 *
 */
public class FavCourse implements Serializable{
	/**
	 * The int fields default to 0 and the String fields default to null when a value is never set
	 * or is missing from parsed data.
	 */
	private int classId;
	
	private String className;
	
	private String classPicture;
	
	private String createTime;
	
	private int studyCount;
	
	private int totalCount;

	public int getClassId() {
		return classId;
	}

	public void setClassId(int classId) {
		this.classId = classId;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getClassPicture() {
		return classPicture;
	}

	public void setClassPicture(String classPicture) {
		this.classPicture = classPicture;
	}

	/**
	 * Creation time is stored as the raw string, with no date parsing.
	 */
	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public int getStudyCount() {
		return studyCount;
	}

	public void setStudyCount(int studyCount) {
		this.studyCount = studyCount;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
}
