/*
 * Lists the type values for ChannelClearNotificationsRequest: Channel and Post, plus Unspecified
 * with an empty label.
 */
package com.IXTENO.model;

public enum ClearNotificationsType {
    Channel("Channel"),
    Post("Post"),
    Unspecified("");
    
    private final String label;

    private ClearNotificationsType(String label) {
        this.label = label;
    }

    @Override
    public final String toString() {
        return this.label;
    }
}
