/*
 * Click handler for cancelling an order. It shows a confirm dialog with a reminder title and a
 * cancel question. The dialog listener hands a CancelRunnable, carrying the stored order id and
 * handler, to BaseActivity.setSubmit. That runnable later posts the server's reply to the handler
 * as message 16.
 */
package com.calrenor.health.treatment.pay.dao;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.activity.BaseActivity;
import com.calrenor.health.treatment.common.qqlogin.Util;

public class CancelOrder implements View.OnClickListener {
	private String orderid;
	private Handler handler;
	private Context context;

	public CancelOrder(String orderid, Context context, Handler handler) {
		this.orderid = orderid;
		this.handler = handler;
		this.context = context;
	}

	public synchronized void onClick(View v) {
		Util.showConfirmCancelDialog(context, R.string.kind_remind,
				R.string.is_really_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// A new runnable is built on each confirmation, so repeated confirmations
						// submit the cancel request again.
						BaseActivity.setSubmit(new CancelRunnable(orderid,handler));
					}
				});
	}
}
