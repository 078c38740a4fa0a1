/*
 * Builds coloured text by appending each piece to one SpannableStringBuilder under its own colour
 * span. Calls can be chained, because drawForegroundColor returns this.
 */
package com.calrenor.health.treatment.common.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Builds a text piece by piece, each piece in its own colour.
 */
public class AndroidSpan {
	private final SpannableStringBuilder builder = new SpannableStringBuilder();

	public AndroidSpan drawForegroundColor(String text, int color) {
		if (text == null) {
			text = "";
		}
		int start = builder.length();
		builder.append(text);
		// Exclusive at both ends, so text appended later never takes this colour. A null text adds
		// an empty span of length zero.
		builder.setSpan(new ForegroundColorSpan(color), start, builder.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return this;
	}

	public SpannableStringBuilder getSpanText() {
		return builder;
	}
}
