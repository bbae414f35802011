/*
 * Watches the fragment's notification list while the fragment is resumed. On each evaluation it
 * passes a mark-as-read request stamped with the current time to the message model's evict, then
 * shows the grid and divider when the list has entries, or the empty view when it does not.
 */
package com.IXTENO.ui.appdetails;

import com.IXTENO.model.DataStore;
import android.view.View;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.ChannelMarkNotificationsAsReadRequest;

final class NotificationsObserver extends ObservableMonitor {
    final ChannelNotificationsFragment fragment;

    NotificationsObserver(ChannelNotificationsFragment fragment) {
        super((byte) 0);
        this.fragment = fragment;
    }

    @Override
    protected final void evaluate() {
        // mark as read
        BbmdsModel messageModel = Alaska.getMessageModel();
        long now = System.currentTimeMillis();
        ((DataStore) messageModel).evict(new ChannelMarkNotificationsAsReadRequest(now));

        // After this step exactly one of the two is visible: the empty view, or the grid together
        // with its divider.
        if (fragment.notificationSource.getValue().size() > 0) {
            BbmLog.logInfoMessage("Notifications area: normal contacts");
            fragment.emptyView.setVisibility(View.GONE);
            fragment.dividerView.setVisibility(View.VISIBLE);
            fragment.gridView.setVisibility(View.VISIBLE);
        } else {
            BbmLog.logInfoMessage("Notifications area: zero mode");
            fragment.emptyView.setVisibility(View.VISIBLE);
            fragment.dividerView.setVisibility(View.GONE);
            fragment.gridView.setVisibility(View.GONE);
        }
    }
}
