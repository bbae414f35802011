package com.IXTENO.ui.activities;

import android.content.Intent;

import com.IXTENO.util.ChannelHelper;
import com.IXTENO.util.TriState;

final class PreviewChannelReadyCondition
    implements com.IXTENO.async.Condition
{
    final PreviewChannelActivity activity;
    final Intent intent;

    PreviewChannelReadyCondition(PreviewChannelActivity activity, Intent intent)
    {
        super();
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public final boolean check()
    {
        // Reloads the channel on every check. Once existence is known, either YES or NO, the
        // repost is sent.
        activity.channel = activity.appComponent.store.getChannel(activity.getChannelUri());
        if(activity.channel.triState == TriState.MAYBE)
            return false;
        ChannelHelper.sendRepost(intent, activity, activity.channel);
        return true;
    }
}
