/*
 * Stand-in for the old Umeng update SDK (com.umeng.update), whose service is not rebuilt here:
 * no update server exists, so a check never finds a newer version.
 */
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {

    public static void update(Context context) {
        Log.d("UmengUpdateAgent", "update check: no newer version");
    }
}
