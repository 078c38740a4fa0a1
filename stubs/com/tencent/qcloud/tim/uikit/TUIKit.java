/*
 * Stand-in for Tencent TUIKit 4.x (com.tencent.qcloud.tim.uikit), which no registry serves; no IM
 * server exists here.
 */
package com.tencent.qcloud.tim.uikit;

import android.content.Context;

import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;

public class TUIKit {

    public static void init(Context context, int sdkAppID, TUIKitConfigs configs) {
        TUIKitImpl.init(context, sdkAppID, configs);
    }

    public static Context getAppContext() {
        return TUIKitImpl.getAppContext();
    }

    public static TUIKitConfigs getConfigs() {
        return TUIKitConfigs.getConfigs();
    }
}
