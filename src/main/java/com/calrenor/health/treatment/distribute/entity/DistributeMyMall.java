/*
 * Response wrapper for the DistributeMall list; data starts as an empty list, so getData is
 * non-null unless setData is given null.
 */
package com.calrenor.health.treatment.distribute.entity;

import com.calrenor.health.treatment.common.entity.HttpMessage;

import java.io.Serializable;
import java.util.ArrayList;

public class DistributeMyMall extends HttpMessage implements Serializable {

    private ArrayList<DistributeMall> data = new ArrayList<DistributeMall>();

    public ArrayList<DistributeMall> getData() {
        return data;
    }

    public void setData(ArrayList<DistributeMall> data) {
        this.data = data;
    }
}
