package com.IXTENO.ui.activities;

import com.IXTENO.util.TriState;

final class PreviewChannelReadyCondition
    implements com.IXTENO.async.Condition
{
    final PreviewChannelActivity activity;

    PreviewChannelReadyCondition(PreviewChannelActivity previewchannelactivity)
    {
        super();
        activity = previewchannelactivity;
    }

    @Override
    public final boolean check()
    {
        // Reloads the channel on every check. It is ready once existence is known, either YES or
        // NO.
        activity.channel = activity.appComponent.store.getChannel(activity.getChannelUri());
        return activity.channel.triState != TriState.MAYBE;
    }
}
