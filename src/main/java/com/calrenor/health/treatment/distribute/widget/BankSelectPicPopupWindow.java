package com.calrenor.health.treatment.distribute.widget;

import android.app.Activity;
import android.view.View;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.widget.PickerPopupWindow;

/**
 * Bank picker for a withdrawal card; getCityString() gives the bank's name.
 */
public class BankSelectPicPopupWindow extends PickerPopupWindow {

	public BankSelectPicPopupWindow(Activity context, View.OnClickListener confirmListener) {
		super(context, confirmListener, false);
		setFirstValues(context.getResources().getStringArray(R.array.bank_names));
	}
}
