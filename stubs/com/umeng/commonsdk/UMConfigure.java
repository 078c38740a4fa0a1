/*
 * Stand-in for the Umeng common SDK (com.umeng.commonsdk), whose service is not rebuilt here:
 * init only logs (when logging is on); nothing is sent anywhere.
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private static boolean logEnabled;

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        if (logEnabled) {
            Log.d("UMConfigure", "init appkey=" + appkey + " channel=" + channel + " deviceType=" + deviceType);
        }
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    /** Reports are never sent here, so there is nothing to encrypt. */
    public static void setEncryptEnabled(boolean enabled) {
    }
}
