package com.calrenor.health.treatment.bean;

/**
 * One cure method shown on the main page; key is its cure type "1" to "6".
 */
public class ContentImage {
    private String key;
    private String url;
    private String cureName;
    private String introduce;
    private String videoUrl;

    public String getKey() {
        return key;
    }

    public String getUrl() {
        return url;
    }

    public String getCureName() {
        return cureName;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
