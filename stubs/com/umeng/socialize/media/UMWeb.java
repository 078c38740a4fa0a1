/*
 * Stand-in for Umeng share (com.umeng.socialize), whose platforms are not reachable here:
 * a web page to share, with its title, thumbnail and description.
 */
package com.umeng.socialize.media;

public class UMWeb {

    private final String url;
    private String title;
    private String description;
    private UMImage thumb;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
