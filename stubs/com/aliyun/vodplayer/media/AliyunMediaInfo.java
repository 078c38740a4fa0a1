/*
 * Stand-in for the Aliyun VOD player 3.x (com.aliyun.vodplayer), which no registry serves.
 * What is known of the prepared video: title, id and duration in milliseconds (0 when unknown).
 */
package com.aliyun.vodplayer.media;

public class AliyunMediaInfo {

    private final String title;
    private final String videoId;
    private final int duration;

    public AliyunMediaInfo(String title, String videoId, int duration) {
        this.title = title;
        this.videoId = videoId;
        this.duration = duration;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoId() {
        return videoId;
    }

    public int getDuration() {
        return duration;
    }
}
