/*
 * Stand-in for Umeng analytics (com.umeng.analytics), whose service is not rebuilt here: it keeps
 * the resumed page and counts events in memory and logs them; nothing is sent anywhere.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";
    private static final Map<String, Integer> EVENT_COUNTS = new HashMap<>();
    private static PageMode pageMode = PageMode.AUTO;
    private static String resumedPage;

    public enum PageMode {
        AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL
    }

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public static synchronized void onResume(Context context) {
        resumedPage = context.getClass().getName();
        Log.d(TAG, "onResume " + resumedPage + " (" + pageMode + ")");
    }

    public static synchronized void onPause(Context context) {
        Log.d(TAG, "onPause " + context.getClass().getName());
        resumedPage = null;
    }

    /** Counts one occurrence of the event. */
    public static synchronized void onEvent(Context context, String eventId) {
        Integer count = EVENT_COUNTS.get(eventId);
        EVENT_COUNTS.put(eventId, count == null ? 1 : count + 1);
        Log.d(TAG, "onEvent " + eventId + " #" + EVENT_COUNTS.get(eventId));
    }

    /** Old-SDK call that turns on crash reporting; there is nowhere to report to here. */
    public static void onError(Context context) {
        Log.d(TAG, "onError: crash reports stay on this device");
    }

    /** Old-SDK call that fetches online parameters; no server exists here, so there are none. */
    public static void updateOnlineConfig(Context context) {
        Log.d(TAG, "updateOnlineConfig: no online parameters");
    }

    /** Marks the start of a timed event. */
    public static void onEventBegin(Context context, String eventId) {
        Log.d(TAG, "onEventBegin " + eventId + " at " + System.currentTimeMillis());
    }
}
