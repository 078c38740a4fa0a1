/*
 * Data row of the login reply. HealthApi.login returns it wrapped in ApiResponse, whose status
 * says whether the login succeeded.
 */
package com.calrenor.health.treatment.model;

/**
 * The signed-in user a login answers with.
 */
public class LoginResult {
    private String userId;
    private String userName;
    private String token;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }
}
