package com.calrenor.health.treatment.common.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.calrenor.health.treatment.HealthApplication;
import com.calrenor.health.treatment.common.asycImage.ImageLoader;
import com.calrenor.health.treatment.common.url.Consts;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Base of the older screens: shared helpers (toast, progress dialog, JSON, image loading),
 * the login state, screen metrics and a worker pool for blocking requests.
 */
public class BaseActivity extends FragmentActivity {
	/** 0 = simplified Chinese, 1 = traditional; sent as is_traditional. */
	public static int i_localLanguage = 0;
	/** Client type sent to the server (2 = Android). */
	public static int i_phoneType = 2;
	public static int screenWidth;
	private static final ExecutorService SUBMIT_POOL = Executors.newFixedThreadPool(4);

	public Context context;
	public Gson gson;
	public LayoutInflater inflater;
	public ImageLoader mImageLoad;
	public BitmapUtils bUtils;
	private Dialog progressDialog;
	private Toast toast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		HealthApplication.attach(this);
		context = this;
		gson = new Gson();
		inflater = LayoutInflater.from(this);
		mImageLoad = ImageLoader.getInstance(this);
		bUtils = new BitmapUtils(this);
		Locale locale = getResources().getConfiguration().locale;
		i_localLanguage = "TW".equals(locale.getCountry()) || "HK".equals(locale.getCountry()) ? 1 : 0;
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		Consts.MAX_WIDTH = dm.widthPixels;
		Consts.MAX_HEIGHT = dm.heightPixels;
		Consts.DENSITY = dm.density;
	}

	/** Logged in when a user was restored or returned by a login. */
	public static boolean isLogin() {
		return Consts.user != null && Consts.user.getUser() != null;
	}

	/** Runs a blocking request off the main thread. */
	public static void setSubmit(Runnable runnable) {
		SUBMIT_POOL.execute(runnable);
	}

	/** Puts text on the clipboard. */
	public static void copy(String content, Context context) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setPrimaryClip(ClipData.newPlainText(null, content));
	}

	public void showToast(String msg) {
		if (toast == null) {
			toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		} else {
			toast.setText(msg);
		}
		toast.show();
	}

	public void showProgressDialog(int resId) {
		showProgressDialog(getString(resId));
	}

	public void showProgressDialog(String message) {
		dismissProgressDialog();
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);
		dialog.setMessage(message);
		progressDialog = dialog;
		if (!isFinishing()) {
			progressDialog.show();
		}
	}

	public void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = null;
	}
}
