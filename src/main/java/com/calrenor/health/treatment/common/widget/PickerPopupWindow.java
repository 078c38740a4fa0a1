/*
 * Builds its whole layout in code: a white vertical panel with two equal-width buttons above one
 * or two equal-width NumberPicker wheels. Subclasses fill the wheels through setFirstValues and
 * setSecondValues. These keep the string arrays so getCityString can map each wheel's integer
 * value back to its text. Cancel only dismisses; confirm goes straight to the caller's listener
 * and does not dismiss by itself.
 */
package com.calrenor.health.treatment.common.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.calrenor.health.treatment.R;

/**
 * A bottom pop-up with one or two wheels and cancel/confirm buttons; confirm calls the caller's
 * listener, which reads the pick with getCityString().
 */
public class PickerPopupWindow extends PopupWindow {
	protected final NumberPicker first;
	/**
	 * Always created, but added to the layout only when twoWheels is true; getCityString checks
	 * its parent to tell the two cases apart.
	 */
	protected final NumberPicker second;
	private String[] firstValues = new String[0];
	private String[] secondValues = new String[0];

	public PickerPopupWindow(Activity context, View.OnClickListener confirmListener, boolean twoWheels) {
		super(context);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		LinearLayout buttons = new LinearLayout(context);
		Button cancel = new Button(context);
		cancel.setText(R.string.picker_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		Button confirm = new Button(context);
		confirm.setText(R.string.picker_confirm);
		confirm.setOnClickListener(confirmListener);
		buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons);
		LinearLayout wheels = new LinearLayout(context);
		first = new NumberPicker(context);
		second = new NumberPicker(context);
		wheels.addView(first, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		if (twoWheels) {
			wheels.addView(second, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		root.addView(wheels);
		setContentView(root);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// The visible white comes from the root layout; the window's own background is
		// transparent.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	protected void setFirstValues(String[] values) {
		firstValues = values;
		setValues(first, values);
	}

	protected void setSecondValues(String[] values) {
		secondValues = values;
		setValues(second, values);
	}

	private static void setValues(NumberPicker picker, String[] values) {
		// Clearing the labels first lets the range shrink or grow without the old array being
		// checked against the new range, e.g. going from 5 cities to 2.
		picker.setDisplayedValues(null);
		picker.setMinValue(0);
		// An empty array still gets the range 0..0 with no labels, so the wheel shows the bare
		// number 0.
		picker.setMaxValue(Math.max(0, values.length - 1));
		if (values.length > 0) {
			picker.setDisplayedValues(values);
		}
		picker.setValue(0);
	}

	/** The picked value, both wheels joined by a space when there are two. */
	public String getCityString() {
		// An empty first wheel gives an empty string instead of indexing an empty array.
		String a = firstValues.length > 0 ? firstValues[first.getValue()] : "";
		if (second.getParent() == null || secondValues.length == 0) {
			return a;
		}
		return a + " " + secondValues[second.getValue()];
	}
}
