/*
 * A Condition that, once the channel's state is no longer MAYBE, opens SelectContactActivity for a
 * result, carrying the channel and post IDs.
 */
package com.IXTENO.util;

import android.app.Activity;
import android.content.Intent;

import com.IXTENO.Alaska;
import com.IXTENO.async.Condition;
import com.IXTENO.ui.activities.SelectContactActivity;

final class SelectContactAction implements Condition
{
    final Activity activity;
    final String channelId;
    final String postId;
    
    SelectContactAction(final String channelId, final Activity activity, final String postId) {
        this.channelId = channelId;
        this.activity = activity;
        this.postId = postId;
    }
    
    @Override
    public final boolean check() {
        // While the channel is MAYBE nothing opens, and false reports that the action is not yet
        // done.
        if (Alaska.getMessageModel().getChannel(this.channelId).triState == TriState.MAYBE) {
            return false;
        }
        final Intent intent = new Intent(this.activity, SelectContactActivity.class);
        intent.putExtra("com.IXTENO.ui.activities.ViewSubscribedChannelActivity.channel_id", this.channelId);
        intent.putExtra("com.IXTENO.ui.activities.ViewSubscribedChannelActivity.post_id", this.postId);
        // Request code 100 is what the calling activity's result handler sees for this reply.
        this.activity.startActivityForResult(intent, 100);
        return true;
    }
}
