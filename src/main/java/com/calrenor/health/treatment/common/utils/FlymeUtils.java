/*
 * Detects a Flyme system by using reflection to look up a public hasSmartBar method on Build; if
 * the lookup throws, the result is false.
 */
package com.calrenor.health.treatment.common.utils;

import android.os.Build;

import java.lang.reflect.Method;

public class FlymeUtils {
    public static boolean isFlyme() {
        try {
            final Method method = Build.class.getMethod("hasSmartBar");
            return method != null;
        } catch (final Exception e) {
            return false;
        }
    }
}
