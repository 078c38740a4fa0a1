/*
 * Stand-in for Tencent TUIKit 4.x (com.tencent.qcloud.tim.uikit), which no registry serves; no IM
 * server exists here.
 * Custom emoji groups: none are configured.
 */
package com.tencent.qcloud.tim.uikit.config;

public class CustomFaceConfig {
}
