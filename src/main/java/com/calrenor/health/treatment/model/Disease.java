package com.calrenor.health.treatment.model;

/**
 * A row of a disease list; source is the outside disease source (1 to 6) that holds its details.
 */
public class Disease {
    private String id;
    private String name;
    private int source;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getSource() {
        return source;
    }
}
