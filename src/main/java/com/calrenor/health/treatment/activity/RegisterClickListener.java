/*
 * Dispatches the register page's clicks by view id. Back goes through the page's returnToLogin.
 * Register checks the fields in order and shows a toast for the first that fails. Only when every
 * check passes does it keep the name and password on the page and start the registration on a
 * worker thread with the page's channel.
 */
package com.calrenor.health.treatment.activity;

import android.text.TextUtils;
import android.view.View;

import com.calrenor.health.treatment.R;

/**
 * The register page's buttons: back, and register after checking the name, the password (6 to 16
 * characters, typed twice alike) and the e-mail address.
 */
class RegisterClickListener implements View.OnClickListener {
    private final RegisterActivity activity;

    RegisterClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_register_back:
                activity.returnToLogin();
                break;
            case R.id.btn_register:
                String username = activity.usernameEdit.getText().toString().trim();
                String password = activity.passwordEdit.getText().toString();
                String email = activity.emailEdit.getText().toString().trim();
                if (TextUtils.isEmpty(username)) {
                    activity.showToast(activity.getString(R.string.gena_input_username));
                } else if (password.length() < 6 || password.length() > 16) {
                    activity.showToast(activity.getString(R.string.str_pwd_hint));
                } else if (!password.equals(activity.confirmPasswordEdit.getText().toString())) {
                    activity.showToast(activity.getString(R.string.str_pwd_discord));
                } else if (!activity.isValidEmail(email)) {
                    activity.showToast(activity.getString(R.string.gena_email_error));
                } else {
                    // Name and password are stored on the page before the thread starts, so they
                    // are already set when the registration result arrives.
                    activity.username = username;
                    activity.password = password;
                    activity.showProgress(activity.getString(R.string.loading));
                    new Thread(activity.new RegisterTask(username, password, email, activity.channel)).start();
                }
                break;
        }
    }
}
