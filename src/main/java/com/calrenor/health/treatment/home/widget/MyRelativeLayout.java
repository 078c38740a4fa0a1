/*
 * Base relative layout offering the same spinner progress dialog helpers as MyLinearLayout, plus a
 * Gson instance and the ImageLoader obtained in every constructor. The dialog is built from
 * getContext() rather than a stored context field.
 */
package com.calrenor.health.treatment.home.widget;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.calrenor.health.treatment.common.asycImage.ImageLoader;
import com.google.gson.Gson;

public class MyRelativeLayout extends RelativeLayout{
	private Dialog dialog;
	public ImageLoader mImageLoader;
	public Gson gson = new Gson();
	public MyRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mImageLoader = ImageLoader.getInstance(context);
	}

	public MyRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mImageLoader = ImageLoader.getInstance(context);
	}

	public MyRelativeLayout(Context context) {
		super(context);
		mImageLoader = ImageLoader.getInstance(context);
	}
	
	public void showProgressDialog(String message) {

		// Each call creates a new dialog and overwrites the reference, so dismissProgressDialog
		// reaches only the latest one.
		dialog = new ProgressDialog(getContext());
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
	
	public void dismissProgressDialog() {

		// The reference is cleared only when the dialog was showing; a dialog the user cancelled
		// with back stays referenced until the next show replaces it.
		if (dialog != null && dialog.isShowing()) {

			dialog.dismiss();
			dialog = null;
		}
	}
	
}
