/*
 * Turns a registration reply into screen updates on the handler's thread. It always dismisses the
 * progress dialog first. Message 33 shows a network error. Any other message toasts the server's
 * text, and when the status is "0" it returns the entered name and password to the caller and
 * closes the page.
 */
package com.calrenor.health.treatment.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.calrenor.health.treatment.R;

import java.util.ArrayList;

/**
 * A registration's outcome (17: status and message, 33: the request failed). Once registered,
 * the login page gets the new name and password back (result 17).
 */
class RegisterHandler extends Handler {
    private final RegisterActivity activity;

    RegisterHandler(RegisterActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        activity.dismissProgress();
        if (msg.what == 33) {
            activity.showToast(activity.getString(R.string.network_error));
            return;
        }
        // msg.obj must be a list with the status at index 0 and the message at index 1, or the
        // lookups below throw.
        ArrayList<String> result = (ArrayList<String>) msg.obj;
        activity.showToast(result.get(1));
        if ("0".equals(result.get(0))) {
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.putExtra("extra_username", activity.username);
            intent.putExtra("extra_password", activity.password);
            activity.setResult(17, intent);
            activity.finish();
        }
    }
}
