/*
 * Stand-in for Umeng share (com.umeng.socialize), whose platforms are not reachable here:
 * the share and sign-in platforms.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, SINA, TENCENT
}
