// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, libammsdk), never served by a registry.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    boolean sendReq(BaseReq req);
}
