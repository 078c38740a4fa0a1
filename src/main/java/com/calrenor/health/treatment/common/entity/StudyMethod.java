/*
 * Groups study items under one id and skill type; all of the items are handed over together as a
 * single Study array.
 */
package com.calrenor.health.treatment.common.entity;

/**
 * A skill type with its study items.
 */
public class StudyMethod {
	private int id;
	private String skillType;
	private Study[] study;

	public void setId(int id) {
		this.id = id;
	}

	public void setSkillType(String skillType) {
		this.skillType = skillType;
	}

	public void setStudy(Study[] study) {
		this.study = study;
	}
}
