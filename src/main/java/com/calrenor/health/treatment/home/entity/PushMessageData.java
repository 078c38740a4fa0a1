/*
 * Serializable response carrying a list of PushMessage entries and a Bean next to the status and
 * message from HttpMessage.
 */
package com.calrenor.health.treatment.home.entity;

import com.calrenor.health.treatment.common.entity.Bean;
import com.calrenor.health.treatment.common.entity.HttpMessage;

import java.io.Serializable;
import java.util.ArrayList;

public class PushMessageData extends HttpMessage implements Serializable{
    private ArrayList<PushMessage> data;
    private Bean bean;
    /**
     * Starts with an empty list so getData is non-null until setData passes null; bean stays null
     * until setBean is called.
     */
    public PushMessageData(){
        data = new ArrayList<PushMessage>();

    }
    public ArrayList<PushMessage> getData() {
        return data;
    }
    public void setData(ArrayList<PushMessage> data) {
        this.data = data;
    }
    public Bean getBean() {
        return bean;
    }
    public void setBean(Bean bean) {
        this.bean = bean;
    }
}
