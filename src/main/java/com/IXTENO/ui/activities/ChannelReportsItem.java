/*
 * A reports-list row. postId names the post, title holds a comment's id or is blank for a post,
 * and imageData caches the avatar thumbnail.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.util.ThumbnailSource;

final class ChannelReportsItem {
    public ThumbnailSource imageData;
    public String postId;
    public String title;
    final ChannelReportsActivity activity;

    public ChannelReportsItem(ChannelReportsActivity activity, String postId, String title) {
        super();
        this.activity = activity;
        this.postId = postId;
        this.title = title;
        this.imageData = null;
    }
}
