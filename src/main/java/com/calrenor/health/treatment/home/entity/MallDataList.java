/*
 * Serializable response for one titled list of MallDataItem entries, carrying a Bean next to the
 * status and message from HttpMessage.
 */
package com.calrenor.health.treatment.home.entity;

import com.calrenor.health.treatment.common.entity.Bean;
import com.calrenor.health.treatment.common.entity.HttpMessage;

import java.io.Serializable;
import java.util.ArrayList;

public class MallDataList extends HttpMessage implements Serializable {
    private String title;//列表的标题
    private Bean bean;

    /**
     * No constructor here initialises this list, so getData returns null until setData is called.
     */
    private ArrayList<MallDataItem> data;
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public ArrayList<MallDataItem> getData() {
        return data;
    }
    public void setData(ArrayList<MallDataItem> data) {
        this.data = data;
    }

    public Bean getBean() {
        return bean;
    }

    public void setBean(Bean bean) {
        this.bean = bean;
    }
}
