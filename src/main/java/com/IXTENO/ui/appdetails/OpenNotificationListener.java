/*
 * Click handler for a notification's image or text: it first sends the channel notification
 * request for the notification id, then navigates to the channel or post the notification refers
 * to.
 */
package com.IXTENO.ui.appdetails;

import android.view.View;

import org.json.JSONException;

import com.IXTENO.BbmLog;
import com.IXTENO.model.ChannelNotification;
import com.IXTENO.model.NotificationType;
import com.IXTENO.util.ChannelHelper;
import com.google.common.base.Optional;

public final class OpenNotificationListener implements View.OnClickListener {
    final ChannelNotificationsFragment fragment;
    private final ChannelNotification notification;

    public OpenNotificationListener(ChannelNotificationsFragment fragment, ChannelNotification notification) {
        this.fragment = fragment;
        this.notification = notification;
    }

    @Override
    public final void onClick(View v) {
        ChannelHelper.sendChannelNotificationRequest(notification.id);
        String channelUri = null;
        String postId = null;
        // If a key is missing, the error is logged and navigation still runs with null for any
        // value not yet read.
        try {
            channelUri = notification.sourceId.getString("channelUri");
            postId = notification.sourceId.getString("postId");
        } catch (JSONException e) {
            BbmLog.logError(e);
        }

        // Favourite notifications join the channel; every other type opens the post, with the last
        // argument false.
        if (notification.type == NotificationType.FavoriteChannelPost) {
            ChannelHelper.joinChannel(fragment.context, channelUri, Optional.absent());
        } else {
            ChannelHelper.openChannelPost(fragment.context, postId, channelUri, false);
        }
    }
}
