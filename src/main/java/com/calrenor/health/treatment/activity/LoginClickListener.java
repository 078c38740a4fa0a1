/*
 * Dispatches the login page's clicks by view id. The login path reads both fields, shows a toast
 * for the first empty one, and otherwise runs the login on a worker thread behind a progress
 * dialog.
 */
package com.calrenor.health.treatment.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.calrenor.health.treatment.R;

/**
 * The login page's buttons: back, register, and login after checking both fields are filled.
 */
class LoginClickListener implements View.OnClickListener {
    private final LoginActivity activity;

    LoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_login_back:
                activity.finish();
                break;
            case R.id.btn_login_register:
                // Request code 17 tags the register page's result when it comes back to this page.
                activity.startActivityForResult(new Intent(activity, RegisterActivity.class), 17);
                break;
            case R.id.btn_login:
                // The name is trimmed but the password is taken as typed, so spaces in a password
                // count.
                String username = activity.usernameEdit.getText().toString().trim();
                String password = activity.passwordEdit.getText().toString();
                // Example: a name of only spaces trims to empty and shows the name prompt before
                // the password is checked.
                if (TextUtils.isEmpty(username)) {
                    activity.showToast(activity.getString(R.string.gena_input_username));
                } else if (TextUtils.isEmpty(password)) {
                    activity.showToast(activity.getString(R.string.gena_input_password));
                } else {
                    activity.showProgress(activity.getString(R.string.loading));
                    new Thread(activity.new LoginTask(username, password)).start();
                }
                break;
        }
    }
}
