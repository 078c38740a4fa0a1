package com.calrenor.health.treatment.model;

import java.io.Serializable;

/**
 * One cure method of a disease (massage, scrape, cup, moxibustion, acupuncture, hand-foot-ear):
 * its picture, texts and video. step and cureType are the method's code "1" to "6".
 */
public class ContentImage implements Serializable {
    private String step;
    private String cureType;
    private String cureName;
    private String introduce;
    private String needAttention;
    private String imageUrl;
    private String largeImageUrl;
    private String videoUrl;

    public String getStep() {
        return step;
    }

    public String getCureType() {
        return cureType;
    }

    public String getCureName() {
        return cureName;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getNeedAttention() {
        return needAttention;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLargeImageUrl() {
        return largeImageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
