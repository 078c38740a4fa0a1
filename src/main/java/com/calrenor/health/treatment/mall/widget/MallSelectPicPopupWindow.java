/*
 * Adds nothing to CityPickerPopupWindow: the activity and the confirm listener go straight to its
 * constructor.
 */
package com.calrenor.health.treatment.mall.widget;

import android.app.Activity;
import android.view.View;

import com.calrenor.health.treatment.common.widget.CityPickerPopupWindow;

/**
 * Province and city picker for the delivery address.
 */
public class MallSelectPicPopupWindow extends CityPickerPopupWindow {

	public MallSelectPicPopupWindow(Activity context, View.OnClickListener confirmListener) {
		super(context, confirmListener);
	}
}
