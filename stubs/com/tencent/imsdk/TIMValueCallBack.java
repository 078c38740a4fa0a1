/*
 * Stand-in for the Tencent IM SDK v4 (com.tencent.imsdk), which no registry serves. No IM server
 * exists here: sign-in state, profile and friends are kept on this device only.
 */
package com.tencent.imsdk;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T t);
}
