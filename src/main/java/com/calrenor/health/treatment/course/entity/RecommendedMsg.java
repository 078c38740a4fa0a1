/*
 * Holds one course summary (id, name, picture, creation time, study and total counts and a
 * delivery type), used by CourseDetail, CourseHealth and CourseLecturer.
 */
package com.calrenor.health.treatment.course.entity;

import java.io.Serializable;

/**
 * 推荐消息
 */
public class RecommendedMsg implements Serializable
{

	/**
     * 课程的标识
     */
    private int classId;

    /**
     * 课程的名称
     */
    private String className;

    /**
     * 课程的图片
     */
    private String classPicture;

    /**
     * 创建的时间
     */
    private String createTime;

    /**
     * 学习人数
     */
    private int studyCount;

    /**
     * 总的课程数量
     */
    private int totalCount;
    
    /**
     * 为null时视为0
     */
    private String deliveryType;
    
    
	/**
	 * A null deliveryType is reported as the string 0, so an entry whose JSON lacked the field
	 * reads as 0; the stored field stays null.
	 */
	public String getDeliveryType() {
		return deliveryType==null?"0":deliveryType;
	}

	public void setDeliveryType(String deliveryType) {
		this.deliveryType = deliveryType;
	}

	public int getClassId()
    {
        return classId;
    }

    public void setClassId(int classId)
    {
        this.classId = classId;
    }

    public String getClassName()
    {
        return className;
    }

    public void setClassName(String className)
    {
        this.className = className;
    }

    public String getClassPicture()
    {
        return classPicture;
    }

    public void setClassPicture(String classPicture)
    {
        this.classPicture = classPicture;
    }

    /**
     * createTime is kept as a string exactly as received; no date parsing happens here.
     */
    public String getCreateTime()
    {
        return createTime;
    }

    public void setCreateTime(String createTime)
    {
        this.createTime = createTime;
    }

    /**
     * Both counters are ints that read as 0 when never set, so 0 can mean either a real zero or a
     * missing value.
     */
    public int getStudyCount()
    {
        return studyCount;
    }

    public void setStudyCount(int studyCount)
    {
        this.studyCount = studyCount;
    }

    public int getTotalCount()
    {
        return totalCount;
    }

    public void setTotalCount(int totalCount)
    {
        this.totalCount = totalCount;
    }

}
