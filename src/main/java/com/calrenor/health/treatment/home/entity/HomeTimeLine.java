/*
 * Serializable holder for a list of TimeLine entries that starts empty, so getData is non-null
 * until setData replaces the list.
 */
package com.calrenor.health.treatment.home.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeTimeLine implements Serializable {
    ArrayList<TimeLine> data = new ArrayList<>();

    public ArrayList<TimeLine> getData() {
        return data;
    }

    public void setData(ArrayList<TimeLine> data) {
        this.data = data;
    }


}
