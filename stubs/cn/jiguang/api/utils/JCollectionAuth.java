/*
 * Stand-in for JPush's core (cn.jiguang), whose service is not rebuilt here: keeps whether the
 * user allowed the SDK to collect data (the privacy consent).
 */
package cn.jiguang.api.utils;

import android.content.Context;

public class JCollectionAuth {

    public static void setAuth(Context context, boolean auth) {
        context.getApplicationContext().getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE)
                .edit().putBoolean("collection_auth", auth).apply();
    }
}
