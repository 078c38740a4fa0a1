/*
 * Stand-in for the Aliyun VOD player 3.x (com.aliyun.vodplayer), which no registry serves.
 */
package com.aliyun.vodplayer.media;

public class AliyunVodPlayer {

    public static String getSDKVersion() {
        return "3.4.10-stand-in";
    }
}
