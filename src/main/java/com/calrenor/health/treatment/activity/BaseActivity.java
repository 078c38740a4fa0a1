package com.calrenor.health.treatment.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import com.calrenor.health.treatment.config.AppConfig;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Screens share the static screen size, languageType, defaultMode and isOffline held here.
 */
public class BaseActivity extends android.support.v4.a.g {

    private Dialog progressDialog;
    private Toast toast;
    public static int screenWidth;
    public static int screenHeight;
    public static int languageType = 0;
    public static int defaultMode = 1;
    public static boolean isOffline = false;
    public int pageState = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.umeng.update.c.a(this);
        String tag = getResources().getConfiguration().locale.toString();
        // Only the exact locale string "zh_TW" sets languageType to 1. Nothing here resets it to
        // 0, so the static value stays 1 once set.
        if (tag.equals("zh_TW")) {
            languageType = 1;
        }
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Refreshed on every onCreate. DetailsActivity compares screenWidth with 720 to choose
        // large images.
        BaseActivity.screenWidth = windowManager.getDefaultDisplay().getWidth();
        BaseActivity.screenHeight = windowManager.getDefaultDisplay().getHeight();
    }

    public void showProgress(String message) {
        progressDialog = new ProgressDialog(BaseActivity.this);
        ((ProgressDialog) progressDialog).setProgressStyle(android.R.style.Widget_ProgressBar_Small_Inverse);
        ((ProgressDialog) progressDialog).setCanceledOnTouchOutside(false);
        ((ProgressDialog) progressDialog).setIndeterminate(false);
        progressDialog.setCancelable(true);
        ((ProgressDialog) progressDialog).setMessage(message);
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void showToast(String msg) {
        // One Toast is reused, so a new message replaces the text on screen instead of queueing
        // behind it.
        synchronized (this) {
            if (toast == null) {
                toast = Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_SHORT);
            } else {
                toast.setText(msg);
                toast.setDuration(Toast.LENGTH_SHORT);
            }

            toast.show();
        }
    }

    protected boolean isValidEmail(String email) {
        // The local part is letters, digits, _, - and dots. The domain is either a bracketed
        // three-number prefix or dotted labels. It must end in 2 to 4 letters or 1 to 3 digits, so
        // a six-letter last label fails.
        String check = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern regex = Pattern.compile(check);
        Matcher matcher = regex.matcher(email);
        return matcher.matches();
    }

    protected boolean isLoggedIn() {
        // Logged in means AppConfig.token is neither null nor empty.
        return !TextUtils.isEmpty(AppConfig.token);
    }
}
