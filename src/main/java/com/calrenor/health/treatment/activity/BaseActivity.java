package com.calrenor.health.treatment.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.calrenor.health.treatment.config.AppConfig;
import com.umeng.update.UmengUpdateAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Screens share the static screen size, languageType, defaultMode and isOffline held here.
 */
public class BaseActivity extends androidx.fragment.app.FragmentActivity {

    private Dialog progressDialog;
    private Toast toast;
    public static int screenWidth;
    public static int screenHeight;
    public static int languageType = 0;
    public static int defaultMode = 1;
    public static boolean isOffline = false;
    public int pageState = 2;
    /** "width*height" of the screen, sent with content requests. */
    public static String screenSize = "";
    /** Image size asked for on screens other than 720 px wide. */
    public static int imageType = 0;
    /** The client kind sent with logins, searches and disease menu loads (1: Android phone). */
    public static int deviceId = 1;
    /** Rows asked for per disease list page. */
    public static int defaultPageSize = 50;
    /** Platform and option sent with registration, skill and study requests. */
    public static String requestParam = "android";
    public static int requestOption = 0;
    /** Set by the disease menu: acupoint lists open the study page on the point tools. */
    public static boolean pointMode = false;
    /** The outside disease source (1 to 6) the disease screen loads from, with its key. */
    public static int apiType = 1;
    public static String apiKey = "";
    public static int defaultCategory = 0;
    public static boolean useCoverImage = false;
    public static boolean isInBackground = false;
    public static int currentScreen = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UmengUpdateAgent.update(this);
        String tag = getResources().getConfiguration().locale.toString();
        // Only the exact locale string "zh_TW" sets languageType to 1. Any other locale sets it
        // back to 0.
        if (tag.equals("zh_TW")) {
            languageType = 1;
        } else {
            languageType = 0;
        }
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Refreshed on every onCreate. DetailsActivity compares screenWidth with 720 to choose
        // large images.
        BaseActivity.screenWidth = windowManager.getDefaultDisplay().getWidth();
        BaseActivity.screenHeight = windowManager.getDefaultDisplay().getHeight();
        screenSize = screenWidth + "*" + screenHeight;
    }

    public void showProgress(String message) {
        progressDialog = new ProgressDialog(BaseActivity.this);
        ((ProgressDialog) progressDialog).setProgressStyle(ProgressDialog.STYLE_SPINNER);
        ((ProgressDialog) progressDialog).setCanceledOnTouchOutside(false);
        ((ProgressDialog) progressDialog).setIndeterminate(false);
        progressDialog.setCancelable(true);
        ((ProgressDialog) progressDialog).setMessage(message);
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void showCancelableLoading(DialogInterface.OnCancelListener listener) {
        showProgress(getString(com.calrenor.health.treatment.R.string.loading));
        progressDialog.setOnCancelListener(listener);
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

    public void hideImmKeyboard(EditText input) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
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
