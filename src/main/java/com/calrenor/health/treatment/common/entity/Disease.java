/*
 * Holds one disease record as plain string fields plus an array of Method entries, filled through
 * setters and read through getters with no validation. It implements Serializable, so an instance,
 * including its Method array, can be written out whole, which relies on Method being Serializable
 * too. Three flag getters substitute a default when the field was never set, so callers never see
 * null for those. Every other getter returns the stored value, which may be null.
 */
package com.calrenor.health.treatment.common.entity;

import java.io.Serializable;

/**
 * 疾病类
 *
 */
public class Disease implements Serializable{
    /**
     * The identifier is stored as given; nothing here checks that it is non-null or unique.
     */
    private String id;

    //收藏标志
    private String collectionFlag;
    
    //查看标志
    private String viewFlag;
    
    //VIP标志
    private String vipFlag;

    //准备工具
    private String preparationTool;
    
    //疾病名称
    private String name;
    
    //疾病详情
    private String describe;

    //食疗
    private String foodTherapy;

    //常识图片名称
    private String commonsenseFilename;

    //保健疗法
    private Method[] method;


    //穴位定位
    private String pointLocation;

    //穴位图片
    private String acupointImage;
    
    //视频
    private String cureVideo;
    
    //视频描述
    private String cureDescribe;

    
    /**
     * Like cureVideo and cureDescribe, this mirrors a field of the same name on Method but is set
     * independently; nothing here copies values between a Disease and its Method entries.
     */
    private String cureFilename;
    
    //收藏时间
    private String collectionDate;

    //疾病类型
    private String type;

    //症状注意事项
    private String needAttention;
    /**
     * 缩略图
     */
    private String  thumbnailFilename;

    /**
     * iphone5 分辨图
     */
    private String  iphone5Filename;
    
    /**
     * The no-argument constructor leaves every field null, so the flag getters return their
     * defaults until the setters run.
     */
    public Disease(){}

	/**
	 * Returns "Y" when no view flag was set. Only null triggers the default, so an empty string
	 * set explicitly is returned unchanged.
	 */
	public String getViewFlag() {
		return null == viewFlag ? "Y" : viewFlag;
	}

	public void setViewFlag(String viewFlag) {
		this.viewFlag = viewFlag;
	}

	/**
	 * Returns "0" when unset. The value is a string, so callers compare text rather than numbers.
	 */
	public String getVipFlag() {
		return null == vipFlag ? "0" : vipFlag;
	}

	public void setVipFlag(String vipFlag) {
		this.vipFlag = vipFlag;
	}

	public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns "N" when unset, following the same null-only default rule as the view and VIP flags.
     */
    public String getCollectionFlag() {
        return null == collectionFlag ? "N" : collectionFlag;
    }

    public void setCollectionFlag(String collectionFlag) {
        this.collectionFlag = collectionFlag;
    }

    public String getPreparationTool() {
        return preparationTool;
    }

    public void setPreparationTool(String preparationTool) {
        this.preparationTool = preparationTool;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getFoodTherapy() {
        return foodTherapy;
    }

    public void setFoodTherapy(String foodTherapy) {
        this.foodTherapy = foodTherapy;
    }

    public String getCommonsenseFilename() {
        return commonsenseFilename;
    }

    public void setCommonsenseFilename(String commonsenseFilename) {
        this.commonsenseFilename = commonsenseFilename;
    }

    /**
     * The array is returned by reference, so changes a caller makes to its elements show up in
     * this record.
     */
    public Method[] getMethod() {
        return method;
    }

    /**
     * The array is stored by reference, not copied; later changes to the caller's array also
     * change this record.
     */
    public void setMethod(Method[] method) {
        this.method = method;
    }

    public String getPointLocation() {
        return pointLocation;
    }

    public void setPointLocation(String pointLocation) {
        this.pointLocation = pointLocation;
    }

    public void setAcupointImage(String acupointImage){
    	this.acupointImage = acupointImage;
    }
    public String  getAcupointImage(){
    	return acupointImage;
    }

	public void setCureVideo(String cureVideo) {
		this.cureVideo = cureVideo;
	}
	public String getCureVideo(){
		return this.cureVideo;
	}
	public void setCureDescribe(String cureDescribe) {
		this.cureDescribe = cureDescribe;
	}
	public String getCureDescribe(){
		return this.cureDescribe;
	}
	public void setCureFilename(String cureFilename) {
		this.cureFilename = cureFilename;
	}
	public String getCureFilename(){
		return this.cureFilename;
	}

	public String getCollectionDate() {
		return collectionDate;
	}

	public void setCollectionDate(String collectionDate) {
		this.collectionDate = collectionDate;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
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
