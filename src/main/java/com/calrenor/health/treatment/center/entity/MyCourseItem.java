/*
 * Course item that extends RecommendedMsg with a study status and a chapter name;
 * CenterMyCourseListWidget sorts items into tabs by studyStatus "0" or "1".
 */
package com.calrenor.health.treatment.center.entity;

import com.calrenor.health.treatment.course.entity.RecommendedMsg;

import java.io.Serializable;

public class MyCourseItem extends RecommendedMsg implements Serializable{
	
	private String studyStatus;
	
	private String chapterNme;

	public String getStudyStatus() {
		return studyStatus;
	}

	public void setStudyStatus(String studyStatus) {
		this.studyStatus = studyStatus;
	}

	public String getChapterNme() {
		return chapterNme;
	}

	public void setChapterNme(String chapterNme) {
		this.chapterNme = chapterNme;
	}

	

}
