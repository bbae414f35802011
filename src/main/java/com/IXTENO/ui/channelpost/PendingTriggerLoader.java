/*
 * Condition started by ChannelPostCommentAdapter that collects channel notifications about
 * comments into the adapter's triggerCommentMap.
 */
package com.IXTENO.ui.channelpost;

import com.IXTENO.Alaska;
import com.IXTENO.async.Condition;
import com.IXTENO.async.LoadableList;
import com.IXTENO.model.ChannelNotification;
import com.IXTENO.model.NotificationType;

final class PendingTriggerLoader implements Condition {
    final ChannelPostCommentAdapter adapter;

    PendingTriggerLoader(ChannelPostCommentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final boolean check() {
        final LoadableList<ChannelNotification> notifications = Alaska.getMessageModel()
                .getChannelNotifications();
        if (!notifications.isLoaded()) {
            for (ChannelNotification notification : notifications.getValue()) {
                // Only CommentOnPost and CommentOnComments notifications whose channelUri equals
                // this channel are kept.
                if (notification.type != NotificationType.CommentOnPost && notification.type != NotificationType.CommentOnComments) {
                    continue;
                }
                if (!adapter.channel.uri.equals(notification.sourceId.optString("channelUri"))) {
                    continue;
                }
                // optString yields an empty string for a missing key; a repeated trigger id keeps
                // the last notification id.
                adapter.triggerCommentMap.put(notification.sourceId.optString("triggerCommentId"), notification.id);
            }
            // Returns true once a scan has run, which happens only while isLoaded reports false.
            return true;
        }
        return false;
    }
}
