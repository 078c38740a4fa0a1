/*
 * Meant to run on a worker thread: the network login blocks, and only the handler message carries
 * its result back to the main page's thread.
 */
package com.calrenor.health.treatment.activity;

import com.calrenor.health.treatment.bean.ApiResponse;
import com.calrenor.health.treatment.bean.LoginResult;
import com.calrenor.health.treatment.bean.api.ApiClient;

/**
 * Signs in with the remembered name and password and posts the reply to the main page (51).
 */
class AutoLoginTask implements Runnable {
    private final MainActivity activity;
    private final String userName;
    private final String password;

    AutoLoginTask(MainActivity activity, String userName, String password) {
        this.activity = activity;
        this.userName = userName;
        this.password = password;
    }

    @Override
    public void run() {
        try {
            ApiResponse<LoginResult> response = ApiClient.login(userName, password);
            activity.handler.sendMessage(activity.handler.obtainMessage(51, response));
        } catch (Exception e) {
            // A thrown error is only printed and nothing is posted, so the main page is never told
            // that the automatic login ended.
            e.printStackTrace();
        }
    }
}
