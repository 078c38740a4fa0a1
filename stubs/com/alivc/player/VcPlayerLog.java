/*
 * Stand-in for the Aliyun player's log helper (com.alivc.player), which no registry serves.
 */
package com.alivc.player;

import android.util.Log;

public class VcPlayerLog {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
