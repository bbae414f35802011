/*
 * Condition that reposts an intent once the post screen's channel is known. check refreshes
 * activity.channel from the model on every call, even when it then returns false because the state
 * is MAYBE. Otherwise it passes the intent, the activity and the channel to
 * ChannelHelper.sendRepost and returns true.
 */
package com.IXTENO.ui.activities;

import android.content.Intent;

import com.IXTENO.util.ChannelHelper;
import com.IXTENO.util.TriState;

final class PostLoadTask implements com.IXTENO.async.Condition {
    final ViewChannelPostActivity activity;
    final Intent intent;

    PostLoadTask(ViewChannelPostActivity viewChannelPostActivity, Intent intent) {
        this.activity = viewChannelPostActivity;
        this.intent = intent;
    }

    @Override
    public final boolean check() {
        this.activity.channel = this.activity.model.getChannel(this.activity.getChannelUri());
        if (this.activity.channel.triState == TriState.MAYBE) {
            return false;
        }
        ChannelHelper.sendRepost(this.intent, this.activity, this.activity.channel);
        return true;
    }
}
