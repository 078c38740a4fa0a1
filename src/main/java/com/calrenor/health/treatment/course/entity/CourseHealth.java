/*
 * Models a response listing course categories, each paired with its courses: data holds Course
 * entries, and each Course joins a ClassifyInfo.Category with a list of RecommendedMsg.
 */
package com.calrenor.health.treatment.course.entity;

import com.calrenor.health.treatment.common.entity.HttpMessage;

import java.util.ArrayList;

/**
 * 保健
 */
public class CourseHealth extends HttpMessage
{

    /**
     * Starts empty, so the no-argument constructor never leaves data null; the three-argument
     * constructor stores whatever list is passed.
     */
    private ArrayList<Course> data = new ArrayList<CourseHealth.Course>();

    public CourseHealth()
    {
        super();
    }

    public CourseHealth(String status, String message, ArrayList<Course> data)
    {
        super(status, message);
        this.data = data;
    }

    public ArrayList<Course> getData()
    {
        return data;
    }

    public void setData(ArrayList<Course> data)
    {
        this.data = data;
    }

    /**
     * A non-static inner class, so each Course is tied to an enclosing CourseHealth; it does not
     * implement Serializable.
     */
    public class Course
    {
        public Course()
        {
            super();
        }

        public Course(ClassifyInfo.Category category, ArrayList<RecommendedMsg> classInfo)
        {
            super();
            this.category = category;
            this.classInfo = classInfo;
        }

        /**
         * 课程分类
         */
        private ClassifyInfo.Category category;

        /**
         * 课程详情
         */
        private ArrayList<RecommendedMsg> classInfo = new ArrayList<RecommendedMsg>();

        public ClassifyInfo.Category getCategory()
        {
            return category;
        }

        public void setCategory(ClassifyInfo.Category category)
        {
            this.category = category;
        }

        public ArrayList<RecommendedMsg> getClassInfo()
        {
            return classInfo;
        }

        public void setClassInfo(ArrayList<RecommendedMsg> classInfo)
        {
            this.classInfo = classInfo;
        }

    }

}
