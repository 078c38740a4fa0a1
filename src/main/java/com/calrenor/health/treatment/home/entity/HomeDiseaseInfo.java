/*
 * Response wrapper pairing a list of HomeDiseaseData entries with the status and message from
 * HttpMessage; its one constructor requires all three values.
 */
package com.calrenor.health.treatment.home.entity;

import com.calrenor.health.treatment.common.entity.HttpMessage;

import java.util.ArrayList;

public class HomeDiseaseInfo extends HttpMessage {
    public ArrayList<HomeDiseaseData> getData() {
        return data;
    }

    public void setData(ArrayList<HomeDiseaseData> data) {
        this.data = data;
    }

    private ArrayList<HomeDiseaseData> data;
    public HomeDiseaseInfo(int status, String message, ArrayList<HomeDiseaseData> data){
        super(status,message);
        this.data=data;
    }
}
