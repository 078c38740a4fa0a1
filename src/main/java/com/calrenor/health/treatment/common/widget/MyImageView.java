/*
 * An ImageView that can carry an integer index; only the one-argument constructor stores the
 * Context.
 */
package com.calrenor.health.treatment.common.widget;

import android.content.Context;
import android.widget.ImageView;

public class MyImageView extends ImageView {

	int index;

	Context context;

	public MyImageView(Context context) {
		super(context);
		this.context = context;
	}

	public MyImageView(Context context, int index) {
		super(context);
		this.index = index;
	}
}
