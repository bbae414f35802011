/*
 * Condition that reposts the intent returned to ChannelBaseActivity. check returns false while the
 * channel info's triState is MAYBE; otherwise it passes the intent, the activity and the channel
 * info to ChannelHelper.sendRepost and returns true.
 */
package com.IXTENO.ui.activities;

import android.content.Intent;

import com.IXTENO.util.ChannelHelper;
import com.IXTENO.util.TriState;

final class ChannelIntentTask implements com.IXTENO.async.Condition {
    final Intent intent;
    final ChannelBaseActivity activity;

    ChannelIntentTask(ChannelBaseActivity channelBaseActivity, Intent intent) {
        this.activity = channelBaseActivity;
        this.intent = intent;
    }

    @Override
    public final boolean check() {
        if (this.activity.channelLoader.getValue().triState == TriState.MAYBE) {
            return false;
        }
        ChannelHelper.sendRepost(this.intent, this.activity, this.activity.channelLoader.getValue());
        return true;
    }
}
