/*
 * Disease record that ApiClient parses from the data of an outside source reply. It is
 * Serializable, and so is ContentImage, so the whole item with both arrays can be serialized
 * together.
 */
package com.calrenor.health.treatment.model;

import java.io.Serializable;

/**
 * One disease with its pictures (images, by step) and cure methods (methods, by cure type).
 */
public class ContentItem implements Serializable {
    private String id;
    private String name;
    private String introduce;
    private String foodTherapy;
    private String imageUrl;
    private String largeImageUrl;
    private String coverUrl;
    private String largeCoverUrl;
    /**
     * Either array is null when the reply leaves it out, so callers check before iterating.
     */
    private ContentImage[] images;
    private ContentImage[] methods;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getFoodTherapy() {
        return foodTherapy;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLargeImageUrl() {
        return largeImageUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getLargeCoverUrl() {
        return largeCoverUrl;
    }

    public ContentImage[] getImages() {
        return images;
    }

    public ContentImage[] getMethods() {
        return methods;
    }
}
