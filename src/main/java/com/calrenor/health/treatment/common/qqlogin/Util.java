/*
 * Shows a question dialog whose OK button runs posListener and whose Cancel button only closes the
 * dialog. The int overload looks up the title and message as string resources and then calls the
 * String overload.
 */
package com.calrenor.health.treatment.common.qqlogin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Dialog helper: a confirm/cancel question whose confirm button runs the given listener.
 */
public class Util {

	public static void showConfirmCancelDialog(Context context, String title, String message,
			DialogInterface.OnClickListener posListener) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, posListener)
				.setNegativeButton(android.R.string.cancel, null).show();
	}

	public static void showConfirmCancelDialog(Context context, int title, int message,
			DialogInterface.OnClickListener posListener) {
		showConfirmCancelDialog(context, context.getString(title), context.getString(message), posListener);
	}
}
