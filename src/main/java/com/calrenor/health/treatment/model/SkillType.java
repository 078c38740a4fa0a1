package com.calrenor.health.treatment.model;

/**
 * A skill (massage, cupping, moxibustion, scraping, hand-foot-ear) with its teaching videos.
 */
public class SkillType {
    private int id;
    private String skillType;
    private Method[] methods;

    public int getId() {
        return id;
    }

    public String getSkillType() {
        return skillType;
    }

    public Method[] getMethods() {
        return methods;
    }
}
