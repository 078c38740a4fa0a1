package com.calrenor.health.treatment.model;

import java.util.ArrayList;

/**
 * A named group of diseases in the disease menu.
 */
public class DiseaseGroup {
    private String name;
    private ArrayList<Disease> diseases;

    public String getName() {
        return name;
    }

    public ArrayList<Disease> getDiseases() {
        return diseases;
    }
}
