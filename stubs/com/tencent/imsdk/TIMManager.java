/*
 * Stand-in for the Tencent IM SDK v4 (com.tencent.imsdk), which no registry serves. No IM server
 * exists here: sign-in state, profile and friends are kept on this device only.
 * Signing in needs a non-empty user id and signature; autoLogin succeeds only for the user who
 * signed in last and has not signed out. Results arrive on the main thread, as from the real SDK.
 */
package com.tencent.imsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class TIMManager {

    public static final int TIM_STATUS_LOGINED = 1;
    public static final int TIM_STATUS_LOGINING = 2;
    public static final int TIM_STATUS_LOGOUT = 3;

    static final int ERR_SDK_NOT_INITIALIZED = 6013;
    static final int ERR_SDK_NOT_LOGGED_IN = 6014;
    static final int ERR_INVALID_PARAMETERS = 6017;
    static final int ERR_NO_AUTO_LOGIN_TICKET = 6026;

    private static final TIMManager instance = new TIMManager();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private TIMSdkConfig sdkConfig;
    private int loginStatus = TIM_STATUS_LOGOUT;
    private String loginUser;
    private String lastUser;

    public static TIMManager getInstance() {
        return instance;
    }

    public synchronized boolean init(Context context, TIMSdkConfig config) {
        sdkConfig = config;
        return true;
    }

    public synchronized int getLoginStatus() {
        return loginStatus;
    }

    public synchronized String getLoginUser() {
        return loginUser;
    }

    public synchronized void login(String identifier, String userSig, TIMCallBack callBack) {
        if (sdkConfig == null) {
            error(callBack, ERR_SDK_NOT_INITIALIZED, "sdk not initialized");
        } else if (TextUtils.isEmpty(identifier) || TextUtils.isEmpty(userSig)) {
            error(callBack, ERR_INVALID_PARAMETERS, "identifier or userSig is empty");
        } else {
            signIn(identifier, callBack);
        }
    }

    public synchronized void autoLogin(String identifier, TIMCallBack callBack) {
        if (sdkConfig == null) {
            error(callBack, ERR_SDK_NOT_INITIALIZED, "sdk not initialized");
        } else if (identifier == null || !identifier.equals(lastUser)) {
            error(callBack, ERR_NO_AUTO_LOGIN_TICKET, "no login ticket for " + identifier);
        } else {
            signIn(identifier, callBack);
        }
    }

    public synchronized void logout(TIMCallBack callBack) {
        loginStatus = TIM_STATUS_LOGOUT;
        loginUser = null;
        lastUser = null;
        if (callBack != null) MAIN.post(callBack::onSuccess);
    }

    private void signIn(String identifier, TIMCallBack callBack) {
        loginStatus = TIM_STATUS_LOGINED;
        loginUser = identifier;
        lastUser = identifier;
        if (callBack != null) MAIN.post(callBack::onSuccess);
    }

    static void error(TIMCallBack callBack, int code, String desc) {
        if (callBack != null) MAIN.post(() -> callBack.onError(code, desc));
    }

    static void post(Runnable r) {
        MAIN.post(r);
    }
}
