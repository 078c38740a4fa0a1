/*
 * Plain record of one cure entry: an integer id plus text fields for video, name, description,
 * attention notes, file name and type. It is filled either through the seven-argument constructor
 * or one field at a time through setters after the empty constructor. Search.SearchData keeps a
 * list of these records as its info.
 */
package com.calrenor.health.treatment.home.entity;

public class Method{
    private int cureId;
    private String cureVideo;
    private String cureName;
    private String cureDescribe;
    private String needAttention;
    private String cureFilename;
    private String cureType;

    /**
     * Leaves cureId at 0 and every string field null until the setters fill them.
     */
    public Method(){

    }
    /**
     * Arguments map one to one onto the fields in declaration order, so swapping two String
     * arguments at a call site stores them in the wrong fields without any error.
     */
    public Method(int cureId,String cureVideo,String cureName,String cureDescribe,
                  String needAttention,String cureFilename,String cureType){
        this.cureId=cureId;
        this.cureVideo=cureVideo;
        this.cureName=cureName;
        this.cureDescribe=cureDescribe;
        this.needAttention=needAttention;
        this.cureFilename=cureFilename;
        this.cureType=cureType;
    }

    public int getCureId() {
        return cureId;
    }

    public void setCureId(int cureId) {
        this.cureId = cureId;
    }

    public String getCureVideo() {
        return cureVideo;
    }

    public void setCureVideo(String cureVideo) {
        this.cureVideo = cureVideo;
    }

    public String getCureName() {
        return cureName;
    }

    public void setCureName(String cureName) {
        this.cureName = cureName;
    }

    public String getCureDescribe() {
        return cureDescribe;
    }

    public void setCureDescribe(String cureDescribe) {
        this.cureDescribe = cureDescribe;
    }

    public String getNeedAttention() {
        return needAttention;
    }

    public void setNeedAttention(String needAttention) {
        this.needAttention = needAttention;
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

}
