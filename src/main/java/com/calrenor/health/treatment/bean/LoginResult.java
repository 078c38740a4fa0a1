package com.calrenor.health.treatment.bean;

/**
 * The signed-in user a login answers with.
 */
public class LoginResult {
    private String userId;
    private String userName;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
