/*
 * Stand-in for the Aliyun VOD player 3.x (com.aliyun.vodplayer), which no registry serves.
 * A video to play from a path or address.
 */
package com.aliyun.vodplayer.media;

public class AliyunLocalSource {

    private final String source;
    private final String title;

    private AliyunLocalSource(AliyunLocalSourceBuilder builder) {
        source = builder.source;
        title = builder.title;
    }

    public String getSource() {
        return source;
    }

    public String getTitle() {
        return title;
    }

    public static class AliyunLocalSourceBuilder {
        private String source;
        private String title;

        public void setSource(String source) {
            this.source = source;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public AliyunLocalSource build() {
            return new AliyunLocalSource(this);
        }
    }
}
