package com.IXTENO.ui.activities;

import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.util.TriState;

import java.util.UUID;

final class PreviewChannelLoadTask extends com.IXTENO.async.ObservableMonitor
{
    final PreviewChannelActivity activity;

    PreviewChannelLoadTask(PreviewChannelActivity activity)
    {
        super((byte)0);
        this.activity = activity;
    }

    @Override
    protected final void evaluate()
    {
        try
        {
            activity.channel = activity.appComponent.store.getChannel(activity.getChannelUri());
            // Only a channel known to exist (YES) gets a new joinCookie and join action state. NO
            // and MAYBE leave both unchanged.
            if (activity.channel.triState == TriState.YES)
            {
                // joinCookie is the channel uri followed by a random UUID, so each evaluation
                // yields a different value.
                activity.joinCookie = (new StringBuilder()).append(activity.channel.uri).append(UUID.randomUUID().toString()).toString();
                activity.joinRequested = true;
                activity.footerActionBar.setActionEnabled(R.id.slide_menu_item_channels_join, activity.joinRequested);
            }
            return;
        }
        catch (Exception exception)
        {
            // Any exception from the lookup or update is logged, not rethrown.
            BbmLog.logError(exception);
        }
    }
}
