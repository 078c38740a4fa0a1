/*
 * Stand-in for JPush (cn.jpush.android), whose push service is not rebuilt here: no device is
 * registered, so the registration id stays empty; the stop/resume, smart-push and alias settings
 * are kept in the app's preferences as the real SDK keeps them across launches.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class JPushInterface {

    private static final String TAG = "JPushInterface";
    private static final String PREFS = "jpush_stand_in";
    private static boolean debugMode;

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        if (debugMode) {
            Log.d(TAG, "init, push stopped=" + isPushStopped(context));
        }
    }

    /** Empty: the device never registers with a push server here. */
    public static String getRegistrationID(Context context) {
        return "";
    }

    public static void setSmartPushEnable(Context context, boolean enable) {
        prefs(context).edit().putBoolean("smart_push", enable).apply();
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean("stopped", false);
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean("stopped", false).apply();
    }

    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean("stopped", true).apply();
    }

    public static void setAlias(Context context, int sequence, String alias) {
        prefs(context).edit().putString("alias", alias).apply();
        if (debugMode) {
            Log.d(TAG, "setAlias #" + sequence + " " + alias);
        }
    }
}
