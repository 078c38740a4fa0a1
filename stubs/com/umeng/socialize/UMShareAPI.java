/*
 * Stand-in for Umeng share (com.umeng.socialize), whose platforms are not reachable here.
 * No QQ, WeChat or Weibo app exists on this device unless one is put on it with its signed-in
 * user (installApp); a sign-in request then ends, on the main thread, in onComplete with that
 * user's profile, else in onError with the reason, the way the real SDK reports a missing app.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

    private static UMShareAPI instance;
    /** The platform apps on this device, each with the profile of the user signed in to it. */
    private static final Map<SHARE_MEDIA, Map<String, String>> apps = new HashMap<>();
    private UMShareConfig shareConfig = new UMShareConfig();

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** Puts a platform app on the device, signed in as the user of the profile (null removes it). */
    public static synchronized void installApp(SHARE_MEDIA platform, Map<String, String> profile) {
        if (profile == null) apps.remove(platform);
        else apps.put(platform, new HashMap<>(profile));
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
        answer(platform, action, listener);
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, UMAuthListener.ACTION_AUTHORIZE, listener);
    }

    /** Results come back only from a platform app, and none was started. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    static Throwable unavailable(SHARE_MEDIA platform) {
        return new IllegalStateException(PlatformConfig.isConfigured(platform)
                ? "没有安装应用" : "平台未配置");
    }

    private static void answer(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        if (listener == null) return;
        Map<String, String> profile;
        synchronized (UMShareAPI.class) {
            profile = apps.get(platform);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onStart(platform);
            if (profile != null && PlatformConfig.isConfigured(platform)) listener.onComplete(platform, action, profile);
            else listener.onError(platform, action, unavailable(platform));
        });
    }
}
