/*
 * Stand-in for JPush (cn.jpush.android), whose push service is not rebuilt here: the service the
 * SDK binds to keep its connection. No connection exists here, so it offers no binder.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
