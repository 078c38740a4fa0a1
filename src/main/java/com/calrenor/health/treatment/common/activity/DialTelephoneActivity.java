/*
 * A screen with no layout of its own whose only job is to host a confirm dialog showing the
 * service number.
 */
package com.calrenor.health.treatment.common.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.url.Consts;

/**
 * Asks whether to call customer service; yes opens the dialer with the number. Either way the
 * screen closes.
 */
public class DialTelephoneActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new AlertDialog.Builder(this).setTitle(R.string.str_zyt_phone).setMessage(Consts.SERVICE_TEL)
				.setPositiveButton(R.string.picker_confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// ACTION_DIAL only opens the dialer with the number filled in; the user
						// still places the call, so no call permission is needed.
						startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Consts.SERVICE_TEL)));
					}
				})
				.setNegativeButton(R.string.picker_cancel, null)
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					// Fires after either button, back or a touch outside the dialog, so the empty
					// activity never stays on screen.
					@Override
					public void onDismiss(DialogInterface dialog) {
						finish();
					}
				}).show();
	}
}
