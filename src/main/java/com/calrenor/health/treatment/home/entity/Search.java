/*
 * Search response grouping three result lists next to the status and message from HttpMessage:
 * Study entries in shoufa, SearchData entries in data, and RecommendedMsg entries in kecheng.
 * SearchData is a non-static inner class, so each instance belongs to an enclosing Search object,
 * and each one holds text fields plus a list of Method entries.
 */
package com.calrenor.health.treatment.home.entity;

import com.calrenor.health.treatment.common.entity.HttpMessage;
import com.calrenor.health.treatment.course.entity.RecommendedMsg;

import java.util.ArrayList;

public class Search extends HttpMessage {
    /**
     * These three fields are package-private, so other classes in this package can read or replace
     * them without the accessors.
     */
    ArrayList<Study> shoufa;
    ArrayList<SearchData> data;
    ArrayList<RecommendedMsg> kecheng;

    public ArrayList<Study> getShoufa() {
        return shoufa;
    }

    public void setShoufa(ArrayList<Study> shoufa) {
        this.shoufa = shoufa;
    }

    public ArrayList<SearchData> getData() {
        return data;
    }

    public void setData(ArrayList<SearchData> data) {
        this.data = data;
    }

    public ArrayList<RecommendedMsg> getKecheng() {
        return kecheng;
    }

    public void setKecheng(ArrayList<RecommendedMsg> kecheng) {
        this.kecheng = kecheng;
    }

    /**
     * Keeps the caller's list references rather than copies, so later changes to those lists show
     * through here, and any of them may be null.
     */
    public Search(int status, String message,
                  ArrayList<Study> shoufa,
                  ArrayList<SearchData> data,
                  ArrayList<RecommendedMsg> kecheng){
        super(status,message);
        this.shoufa=shoufa;
        this.data=data;
        this.kecheng = kecheng;
    }
    /**
     * Starts all three lists empty, so each getter returns a non-null list until a setter replaces
     * it.
     */
    public Search(){
        shoufa=new ArrayList<>();
        data=new ArrayList<>();
        kecheng = new ArrayList<>();
    }
    //疾病
    public class SearchData{
        private String id;
        private String name;
        private String describe;
        private String foodTherapy;
        private String commonsenseFilename;
        private String type;
        /**
         * Cure methods linked to this entry; the empty constructor starts it as an empty list,
         * while the full constructor keeps whatever list is passed.
         */
        private ArrayList<Method> info;

        /**
         * Both constructors are package-private and need an enclosing Search instance because the
         * class is not static; this one starts info empty and leaves every text field null.
         */
        SearchData(){info=new ArrayList<>();}
        /**
         * 构造函数
         * @param id 疾病编号
         * @param name 疾病名称
         * @param describe 疾病描述
         * @param foodTherapy 食疗
         * @param commonsenseFilename 图标
         * @param type 类型
         * @param info 相关方法数组
         */
        SearchData(String id,String name,String describe,String foodTherapy,
                  String commonsenseFilename,String type,
                  ArrayList<Method> info){
            // Each argument is stored as given; id is a String here, unlike the int cureId in
            // Method.
            this.id=id;
            this.name=name;
            this.describe=describe;
            this.foodTherapy=foodTherapy;
            this.commonsenseFilename=commonsenseFilename;
            this.type=type;
            this.info=info;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public ArrayList<Method> getInfo() {
            return info;
        }

        public void setInfo(ArrayList<Method> info) {
            this.info = info;
        }
    }
}
