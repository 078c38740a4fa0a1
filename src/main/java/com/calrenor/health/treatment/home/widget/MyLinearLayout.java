/*
 * Base layout that gives subclasses the context, a Gson instance, the ImageLoader from
 * ImageLoader.getInstance, a spinner progress dialog and one reusable toast. showProgressDialog
 * and dismissProgressDialog work as a pair: each show creates a new dialog, and dismiss closes and
 * forgets it only if it is showing.
 */
package com.calrenor.health.treatment.home.widget;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.asycImage.ImageLoader;
import com.google.gson.Gson;

public class MyLinearLayout extends LinearLayout {
	public Context context;
	private Dialog dialog;
	public ImageLoader mImageLoader;
	public Gson gson;
	public MyLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		gson = new Gson();
		mImageLoader = ImageLoader.getInstance(context);
	}
	
	public MyLinearLayout(Context context) {
		super(context);
		this.context = context;
		gson = new Gson();
		mImageLoader = ImageLoader.getInstance(context);
	}
	
	public void showProgressDialog(String message) {
		// A new dialog replaces the reference on every call, so a dialog already showing is no
		// longer reachable by dismissProgressDialog.
		dialog = new ProgressDialog(context);
		((ProgressDialog) dialog)
				.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		((ProgressDialog) dialog).setCanceledOnTouchOutside(false);
		((ProgressDialog) dialog).setIndeterminate(false);
		dialog.setCancelable(true);
		((ProgressDialog) dialog).setMessage(message);

		if (dialog != null && !dialog.isShowing()) {

			dialog.show();
		}
	}
	
	/**
	 * The argument is not read; the loading string is shown instead.
	 */
	public void showProgressDialog(Integer message) {
	
		showProgressDialog(context.getString(R.string.loading));
	}
	
	private Toast toast;
	
	public void showToast(String message) {
		
		// One Toast is reused, so rapid calls replace its text instead of queuing separate toasts.
		synchronized (this) {
			if (toast == null) {
				toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
			} else {
				toast.setText(message);
				toast.setDuration(Toast.LENGTH_SHORT);
			}
			toast.show();
		}

	}
	
	
	public void dismissProgressDialog() {

		if (dialog != null && dialog.isShowing()) {

			dialog.dismiss();
			dialog = null;
		}
	}
	
}
