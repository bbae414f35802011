package com.IXTENO.ui.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;

import com.IXTENO.ui.ChannelActionBarController;

/**
 * Title bar of a channel chat. A click on it opens the channel's details.
 */
final class ConversationTitle extends ChannelActionBarController {
    final ConversationActivity owner;

    ConversationTitle(ConversationActivity owner, Activity activity, ActionBar actionBar, String headerName, String id) {
        super(activity, actionBar, headerName, id);
        this.owner = owner;
    }

    @Override
    public final void onActionBarClicked() {
        Intent intent = new Intent(owner, ChannelDetailsActivity.class);
        // ChannelDetailsActivity reads the uri under this key.
        intent.putExtra("bbm_channel_uri", owner.conversationInfoSource.getValue().channelUri);
        owner.startActivity(intent);
    }
}
