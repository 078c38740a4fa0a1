/*
 * Element of SkillType's methods array, filled from the skillTypes reply that
 * ApiClient.getSkillTypes parses; its fields are only read.
 */
package com.calrenor.health.treatment.model;

/**
 * One teaching video of a skill type.
 */
public class Method {
    private String name;
    private String videoUrl;
    private String imageUrl;

    public String getName() {
        return name;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
