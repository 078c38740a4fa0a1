/*
 * Stand-in for Umeng share (com.umeng.socialize), whose platforms are not reachable here.
 * No QQ, WeChat or Weibo app exists on this device, so every sign-in request ends, on the main
 * thread, in onError with the reason, the way the real SDK reports a missing platform app.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

    private static UMShareAPI instance;
    private UMShareConfig shareConfig = new UMShareConfig();

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void setShareConfig(UMShareConfig config) {
        if (config != null) {
            shareConfig = config;
        }
    }

    /** Signs in (when the config asks for it) and fetches the user's profile. */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        int action = shareConfig.isNeedAuthOnGetUserInfo()
                ? UMAuthListener.ACTION_AUTHORIZE : UMAuthListener.ACTION_GET_PROFILE;
        fail(platform, action, listener);
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        fail(platform, UMAuthListener.ACTION_AUTHORIZE, listener);
    }

    /** Results come back only from a platform app, and none was started. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    static Throwable unavailable(SHARE_MEDIA platform) {
        return new IllegalStateException(PlatformConfig.isConfigured(platform)
                ? "没有安装应用" : "平台未配置");
    }

    private static void fail(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onStart(platform);
            listener.onError(platform, action, unavailable(platform));
        });
    }
}
