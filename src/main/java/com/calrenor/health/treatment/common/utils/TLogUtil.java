package com.calrenor.health.treatment.common.utils;

import android.util.Log;

/**
 * Log helper of the older screens.
 */
public class TLogUtil {
	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}
}
