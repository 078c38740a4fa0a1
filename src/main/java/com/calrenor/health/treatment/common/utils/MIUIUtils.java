package com.calrenor.health.treatment.common.utils;

import java.lang.reflect.Method;

/**
 * Tells whether the system is Xiaomi's MIUI (it sets the system property ro.miui.ui.version.name).
 */
public class MIUIUtils {
	public static boolean isMIUI() {
		try {
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class, String.class);
			String name = (String) get.invoke(null, "ro.miui.ui.version.name", "");
			return name != null && name.length() > 0;
		} catch (Exception e) {
			return false;
		}
	}
}
