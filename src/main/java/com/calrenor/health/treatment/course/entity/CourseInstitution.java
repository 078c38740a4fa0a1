/*
 * Models a response about one institution: jigou holds a CourseDetail.Institution and jigoulaoshi
 * a list of CourseDetail.TeacherInfo, alongside the status and message from HttpMessage.
 */
package com.calrenor.health.treatment.course.entity;

import com.calrenor.health.treatment.common.entity.HttpMessage;

import java.util.ArrayList;

/**
 * 
 *  课程机构
 *
 */
public class CourseInstitution extends HttpMessage
{

	/**
	 * 机构信息
	 */
	private CourseDetail.Institution jigou;
	
	/**
	 * 机构老师信息
	 */
	private ArrayList<CourseDetail.TeacherInfo> jigoulaoshi = new ArrayList<CourseDetail.TeacherInfo>();
	
	public CourseInstitution()
	{
		super();
	}

	/**
	 * Stores both values as given; a null list here replaces the empty default with null.
	 */
	public CourseInstitution(String status, String message,CourseDetail.Institution jigou, ArrayList<CourseDetail.TeacherInfo> jigoulaoshi)
	{
		super(status, message);
		this.jigou = jigou;
		this.jigoulaoshi = jigoulaoshi;
	}

	public CourseDetail.Institution getJigou()
	{
		return jigou;
	}

	public void setJigou(CourseDetail.Institution jigou)
	{
		this.jigou = jigou;
	}

	public ArrayList<CourseDetail.TeacherInfo> getJigoulaoshi()
	{
		return jigoulaoshi;
	}

	public void setJigoulaoshi(ArrayList<CourseDetail.TeacherInfo> jigoulaoshi)
	{
		this.jigoulaoshi = jigoulaoshi;
	}


}
