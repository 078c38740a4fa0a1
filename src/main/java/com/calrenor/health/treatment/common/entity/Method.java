/*
 * Holds one health-care method record as plain string fields, set through setters and read through
 * getters with no defaults or checks. Disease keeps an array of these, and both classes implement
 * Serializable so that a Disease can be serialized together with its entries.
 */
package com.calrenor.health.treatment.common.entity;

import java.io.Serializable;

/**
 * 保健疗法
 *
 */
public class Method implements Serializable{

	/**
	 * A fixed serialVersionUID keeps previously serialized instances readable after compatible
	 * changes to this class. Changing it makes Java deserialization reject older data with an
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -1133182241879255098L;

	//cure_id
    private String cure_id;
	
	//保健分析
    private String cureDescribe;

    //保健视频
    private String cureVideo;

    //保健分析简介
    private String cureFilename;
    
    //保健分析类型
    private String cureType;
    
    //保健分析名称
    private String cureName;
    
    //操作步骤
    private String operateStep;

    //操作步骤图片名称列表
    private String operateStepImage;

    /**
     * 缩略图
     */
    private String  thumbnailFilename;

    /**
     * iphone5 分辨图
     */
    private String  iphone5Filename;

    /**
     * 是否需要注意
     */
    private String needAttention;
    
    
    /**
     * Every field starts null. Unlike the flag getters on Disease, no getter here supplies a
     * default, so readers must handle null.
     */
    public Method(){}

	public String getCure_id(){
		return cure_id;
	}
	
	public void setCure_id(String cure_id){
		this.cure_id = cure_id;
	}

    public String getCureDescribe() {
        return cureDescribe;
    }

    public void setCureDescribe(String cureDescribe) {
        this.cureDescribe = cureDescribe;
    }

    public String getCureVideo() {
        return cureVideo;
    }

    public void setCureVideo(String cureVideo) {
        this.cureVideo = cureVideo;
    }

    public String getCureFilename() {
        return cureFilename;
    }

    public void setCureFilename(String cureFilename) {
        this.cureFilename = cureFilename;
    }

    public String getCureType() {
        return cureType;
    }

    public void setCureType(String cureType) {
        this.cureType = cureType;
    }

    public String getCureName() {
    	return cureName;
    }

    public void setCureName(String cureName){
    	this.cureName = cureName;
    }
    
    public String getOperateStep() {
        return operateStep;
    }

    public void setOperateStep(String operateStep) {
        this.operateStep = operateStep;
    }

    /**
     * The value is held as a single string even though the field comment calls it a list of names;
     * nothing here splits it into separate names.
     */
    public String getOperateStepImage() {
        return operateStepImage;
    }

    public void setOperateStepImage(String operateStepImage) {
        this.operateStepImage = operateStepImage;
    }

	public String getThumbnailFilename() {
		return thumbnailFilename;
	}

	public void setThumbnailFilename(String thumbnailFilename) {
		this.thumbnailFilename = thumbnailFilename;
	}

	public String getIphone5Filename() {
		return iphone5Filename;
	}

	public void setIphone5Filename(String iphone5Filename) {
		this.iphone5Filename = iphone5Filename;
	}

	public String getNeedAttention(){
		return needAttention;
	}

	public void setNeedAttention(String needAttention){
		this.needAttention = needAttention;
	}
}
