package com.calrenor.health.treatment.distribute.widget;

import android.app.Activity;
import android.view.View;

import com.calrenor.health.treatment.common.widget.CityPickerPopupWindow;

/**
 * Province and city picker for the bank's branch.
 */
public class SelectPicPopupWindow extends CityPickerPopupWindow {

	public SelectPicPopupWindow(Activity context, View.OnClickListener confirmListener) {
		super(context, confirmListener);
	}
}
