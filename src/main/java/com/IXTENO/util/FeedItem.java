package com.IXTENO.util;

import com.IXTENO.ads.AdItem;
import com.IXTENO.ads.AdUtils;
import com.IXTENO.d.store.Element;
import com.IXTENO.group.GroupUpdate;
import com.IXTENO.model.ChannelPost;
import com.IXTENO.model.RecentUpdate;

import java.util.Collections;
import java.util.List;

/**
 * One row of the updates feed: its FeedItemType, the element it shows (null for the channel
 * cards), the time the feed is sorted by, and for group updates the group's URI.
 */
public final class FeedItem {
    public final int type;
    public final Element data;
    public final long timestamp;
    public final String groupUri;
    /** The featured channels, for a FEATURED_CHANNEL item; empty otherwise. */
    public final List<?> channels;

    private FeedItem(int type, Element data, long timestamp, String groupUri, List<?> channels) {
        this.type = type;
        this.data = data;
        this.timestamp = timestamp;
        this.groupUri = groupUri;
        this.channels = channels;
    }

    /** The see-all-channels card. */
    public FeedItem() {
        this(FeedItemType.SEE_ALL_CHANNELS, null, 0L, null, Collections.emptyList());
    }

    /** The discover-channels card, placed at the given time. */
    public FeedItem(long timestamp) {
        this(FeedItemType.DISCOVER_CHANNELS, null, timestamp, null, Collections.emptyList());
    }

    /** The featured-channels card, placed at the given time. */
    public FeedItem(List<?> channels, long timestamp) {
        this(FeedItemType.FEATURED_CHANNEL, null, timestamp, null, channels);
    }

    public FeedItem(RecentUpdate update) {
        this(FeedItemType.UPDATE, update, update.timestamp, null, Collections.emptyList());
    }

    public FeedItem(GroupUpdate update, String groupUri) {
        this(FeedItemType.GROUP_UPDATE, update, update.timestamp, groupUri, Collections.emptyList());
    }

    /** A channel post, placed at its posting time; 0 when that is not a number. */
    public FeedItem(ChannelPost post) {
        this(FeedItemType.CHANNEL_POST, post, parseTime(post.timePosted), null, Collections.emptyList());
    }

    /** A sponsored post, placed by its ordering index; 0 means it has no place in the feed. */
    public FeedItem(AdItem ad) {
        this(FeedItemType.AD, ad, AdUtils.getOrderingIndex(ad), null, Collections.emptyList());
    }

    private static long parseTime(String time) {
        try {
            return Long.parseLong(time);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /** The id of the shown element, or "" for the channel cards. */
    public String getId() {
        return (this.data == null) ? "" : this.data.getId();
    }

    /** A key that tells the rows of one feed apart: the type with the element's id. */
    public Object getKey() {
        return this.type + ":" + getId() + ((this.groupUri == null) ? "" : "@" + this.groupUri);
    }
}
