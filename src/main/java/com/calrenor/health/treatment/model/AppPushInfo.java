/*
 * Row type of the list that ServerApi.PushService.getAppPushList parses from the appPush reply;
 * its fields are only read, so they come from that parse.
 */
package com.calrenor.health.treatment.model;

/**
 * A recommended app: name, description, icon and download address.
 */
public class AppPushInfo {
    private String name;
    private String description;
    private String iconUrl;
    private String downloadUrl;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
