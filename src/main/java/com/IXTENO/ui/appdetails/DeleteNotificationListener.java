/*
 * Click handler for a notification's delete button: it sends the channel notification request for
 * that notification's id, the same call OpenNotificationListener makes before it navigates.
 */
package com.IXTENO.ui.appdetails;

import android.view.View;

import com.IXTENO.model.ChannelNotification;
import com.IXTENO.util.ChannelHelper;

final class DeleteNotificationListener implements View.OnClickListener {
    final NotificationAdapter adapter;
    final ChannelNotification notification;

    DeleteNotificationListener(NotificationAdapter adapter, ChannelNotification notification) {
        this.adapter = adapter;
        this.notification = notification;
    }

    @Override
    public final void onClick(View v) {
        ChannelHelper.sendChannelNotificationRequest(notification.id);
    }
}
