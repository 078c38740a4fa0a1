/*
 * Stand-in for JPush (cn.jpush.android), whose push service is not rebuilt here: the receiver
 * the SDK hands push events to. No push server sends any here, so there is nothing to dispatch.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
