package com.calrenor.health.treatment.bean;

/**
 * A disease on the main page or in the favourites, with its cure methods; source is the outside
 * disease source (1 to 6) that holds its details.
 */
public class ContentItem {
    private String id;
    private String favId;
    private String name;
    private String introduce;
    private int source;
    private ContentImage[] images;

    public String getId() {
        return id;
    }

    public String getFavId() {
        return favId;
    }

    public String getName() {
        return name;
    }

    public String getIntroduce() {
        return introduce;
    }

    public int getSource() {
        return source;
    }

    public ContentImage[] getImages() {
        return images;
    }
}
