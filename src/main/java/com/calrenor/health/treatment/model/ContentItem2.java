package com.calrenor.health.treatment.model;

/**
 * A block of text, such as the about page.
 */
public class ContentItem2 {
    private String content;

    public String getContent() {
        return content;
    }
}
