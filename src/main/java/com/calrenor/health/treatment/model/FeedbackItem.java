package com.calrenor.health.treatment.model;

/**
 * One feedback message sent from this device, with its date.
 */
public class FeedbackItem {
    private String message;
    private String date;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
