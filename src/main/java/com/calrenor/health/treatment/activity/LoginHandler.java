/*
 * Handles login results on the login page, and every message first closes the progress dialog. A
 * reply counts as success only when its message equals the app's login-success string and it holds
 * at least one result. The first result fills the shared token, user id and user name.
 */
package com.calrenor.health.treatment.activity;

import android.os.Handler;
import android.os.Message;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.config.AppConfig;
import com.calrenor.health.treatment.model.ApiResponse;
import com.calrenor.health.treatment.model.LoginResult;

/**
 * A login's outcome (17: the reply, 18: the request failed). A successful login becomes the
 * signed-in user, keeps the name and password when asked to, and closes the page with RESULT_OK.
 */
class LoginHandler extends Handler {
    private final LoginActivity activity;

    LoginHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        activity.dismissProgress();
        if (msg.what == 18) {
            activity.showToast(activity.getString(R.string.network_error));
            return;
        }
        ApiResponse<LoginResult> response = (ApiResponse<LoginResult>) msg.obj;
        // A message without a reply object ends quietly once the dialog is closed.
        if (response == null) return;
        LoginResult[] results = response.getData();
        if (!activity.getString(R.string.login_success).equals(response.getMessage()) || results == null || results.length == 0) {
            activity.showToast(response.getMessage());
            return;
        }
        AppConfig.token = results[0].getToken();
        AppConfig.userId = results[0].getUserId();
        AppConfig.userName = results[0].getUserName();
        // The remember box decides whether the name and password are stored or any stored pair is
        // removed; either way the change is committed before the page closes.
        if (activity.rememberCheckBox.isChecked()) {
            activity.prefsEditor.putString("username", activity.usernameEdit.getText().toString().trim());
            activity.prefsEditor.putString("password", activity.passwordEdit.getText().toString());
        } else {
            activity.prefsEditor.remove("username").remove("password");
        }
        activity.prefsEditor.commit();
        activity.showToast(response.getMessage());
        activity.setResult(LoginActivity.RESULT_OK);
        activity.finish();
    }
}
