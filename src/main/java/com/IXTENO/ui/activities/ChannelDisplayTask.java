/*
 * Condition that finishes setting up the channel post list once the channel's info is known. check
 * returns false while the info's triState is MAYBE. Otherwise it creates the adapter on its first
 * success, resumes it, asks the data store to clear the channel's notifications and returns true.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.Alaska;
import com.IXTENO.model.ClearNotificationsType;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.NoOpRequest;
import com.IXTENO.ui.channelpost.ChannelPostAdapter;
import com.IXTENO.util.TriState;

final class ChannelDisplayTask implements com.IXTENO.async.Condition {
    final ChannelBaseActivity activity;

    ChannelDisplayTask(ChannelBaseActivity channelBaseActivity) {
        this.activity = channelBaseActivity;
    }

    @Override
    public final boolean check() {
        if (this.activity.channelLoader.getValue().triState == TriState.MAYBE) {
            return false;
        }
        if (this.activity.adapter == null) {
            // Built once, from the post dataset, the loaded channel info and the activity; its
            // long-click listener is attached to the list at the same time.
            this.activity.adapter = new ChannelPostAdapter(this.activity.loader, this.activity.channelLoader.getValue(), this.activity);
            this.activity.listView.setAdapter(this.activity.adapter);
            this.activity.listView.setOnItemLongClickListener(this.activity.adapter.longClickListener);
        }
        // Resumed on every successful check, not only the first.
        this.activity.adapter.resume();
        ((DataStore)Alaska.getMessageModel()).evict(NoOpRequest.channelClearNotifications(this.activity.channelLoader.getValue().uri, ClearNotificationsType.Channel));
        return true;
    }
}
