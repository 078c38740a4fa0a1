/*
 * Response message that adds a code string and a fatherCodeFlag string to the HttpMessage fields;
 * both stay null until their setters run.
 */
package com.calrenor.health.treatment.distribute.entity;

import com.calrenor.health.treatment.common.entity.HttpMessage;

import java.io.Serializable;

public class DistributCode extends HttpMessage implements Serializable {

    private String fatherCodeFlag;
    private String code;

    public String getFatherCodeFlag() {
        return fatherCodeFlag;
    }

    public void setFatherCodeFlag(String fatherCodeFlag) {
        this.fatherCodeFlag = fatherCodeFlag;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

}
