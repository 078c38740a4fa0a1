/*
 * Shows the pay_order_dialog layout. When the confirm text is tapped, it finishes with result code
 * 18 and an empty Intent for the activity that opened it.
 */
package com.calrenor.health.treatment.pay.widget;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.activity.BaseActivity;

/**
 * 处方单缴费
 */
public class PayOrderDialog extends BaseActivity {
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_order_dialog);
		TextView tvSure = (TextView) findViewById(R.id.tv_pay_sure);
		tvSure.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent mIntent = new Intent();
				setResult(18, mIntent);
				PayOrderDialog.this.finish();

			}
		});
	}
}
