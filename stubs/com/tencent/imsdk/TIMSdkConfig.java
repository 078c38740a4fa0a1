/*
 * Stand-in for the Tencent IM SDK v4 (com.tencent.imsdk), which no registry serves. No IM server
 * exists here: sign-in state, profile and friends are kept on this device only.
 */
package com.tencent.imsdk;

public class TIMSdkConfig {
    private final int sdkAppId;

    public TIMSdkConfig(int sdkAppId) {
        this.sdkAppId = sdkAppId;
    }

    public int getSdkAppId() {
        return sdkAppId;
    }
}
