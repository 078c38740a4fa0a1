/*
 * Models a response about one lecturer: jiangshi holds a CourseDetail.TeacherInfo and
 * jiangshikecheng a list of RecommendedMsg, together with the inherited status and message.
 */
package com.calrenor.health.treatment.course.entity;

import com.calrenor.health.treatment.common.entity.HttpMessage;

import java.util.ArrayList;

/**
 * 
 *  课程专家
 *
 */
public class CourseLecturer extends HttpMessage
{

	/**
	 * 讲师信息
	 */
	private CourseDetail.TeacherInfo jiangshi;
	
	/**
	 * 讲师课程
	 */
	private ArrayList<RecommendedMsg> jiangshikecheng;
	
	public CourseLecturer()
	{
		super();
	}

	public CourseLecturer(String status, String message, CourseDetail.TeacherInfo jiangshi, ArrayList<RecommendedMsg> jiangshikecheng)
	{
		super(status, message);
		this.jiangshi = jiangshi;
		this.jiangshikecheng = jiangshikecheng;
	}

	public CourseDetail.TeacherInfo getJiangshi()
	{
		return jiangshi;
	}

	public void setJiangshi(CourseDetail.TeacherInfo jiangshi)
	{
		this.jiangshi = jiangshi;
	}

	/**
	 * jiangshikecheng has no initializer, so after the no-argument constructor this returns null
	 * until the list is set.
	 */
	public ArrayList<RecommendedMsg> getJiangshikecheng()
	{
		return jiangshikecheng;
	}

	public void setJiangshikecheng(ArrayList<RecommendedMsg> jiangshikecheng)
	{
		this.jiangshikecheng = jiangshikecheng;
	}


}
