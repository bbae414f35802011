package com.IXTENO.model;

public enum NotificationType {
    FavoriteChannelPost("FavoriteChannelPost"),
    CommentOnPost("CommentOnPost"),
    CommentOnComments("CommentOnComments"),
    Unspecified("");
    
    /**
     * Exact, case-sensitive match; null or unrecognised text gives Unspecified, and
     * ChannelNotification.readJson feeds toString back in to keep type when the key is absent.
     */
    public static NotificationType fromValue(final String value) {
        return "FavoriteChannelPost".equals(value)
             ? FavoriteChannelPost
             : "CommentOnPost".equals(value)
             ? CommentOnPost
             : "CommentOnComments".equals(value)
             ? CommentOnComments
             : Unspecified;
    }
    
    @Override
    public final String toString() {
        return value;
    }
    
    private NotificationType(final String value) {
        this.value = value;
    }
    
    private final String value;
}
