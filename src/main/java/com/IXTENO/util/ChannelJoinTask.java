/*
 * Decides which screen to open for a channel once the message model knows the channel's state, and
 * opens it from check(). ChannelHelper.joinChannel builds this task and hands it to
 * AutoMonitor.start. check() returns false without acting while the channel's triState is MAYBE.
 * It returns true once it has started an activity, or when the service status is
 * STATUS_NOT_ALLOWED.
 */
package com.IXTENO.util;

import android.content.Context;
import android.content.Intent;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.async.Condition;
import com.IXTENO.model.ChannelInfo;
import com.IXTENO.model.ChannelSubscribeReason;
import com.IXTENO.ui.activities.OwnedChannelLobbyActivity;
import com.IXTENO.ui.activities.PreviewChannelActivity;
import com.IXTENO.ui.activities.ProfileEditMode;
import com.IXTENO.ui.activities.ViewSubscribedChannelActivity;
import com.google.common.base.Optional;

import java.io.Serializable;

/**
 * Opens the owner lobby, the subscribed view or the preview of a channel once its state is known
 */

final class ChannelJoinTask implements Condition
{
    final String channelUri;
    final boolean showHint;
    final Context context;
    /**
     * Must be a non-null Optional, since the preview branch calls isPresent on it; the other
     * branches never read it.
     */
    final Optional<ChannelSubscribeReason> joinCallback;
    final ProfileEditMode invokeType;

    ChannelJoinTask(String channelUri, boolean showHint, final Context context, final Optional<ChannelSubscribeReason> callback,
                             ProfileEditMode invokeType)
    {
        this.channelUri = channelUri;
        this.showHint = showHint;
        this.context = context;
        this.joinCallback = callback;
        this.invokeType = invokeType;
    }

    @Override
    public boolean check()
    {
        final ChannelInfo channel = Alaska.getMessageModel().getChannel(channelUri);
        final ServiceStatus status = Alaska.getMessageModel().serviceStatus.getValue();

        // Tested before the service status, so a channel still in MAYBE returns false even when
        // the status is STATUS_NOT_ALLOWED.
        if (channel.triState == TriState.MAYBE)
        {
            return false;
        }
        else if (status == ServiceStatus.STATUS_NOT_ALLOWED)
        {
            // Finishes without opening any screen or showing a hint.
            return true;
        }

        // Checked before isSubscriber, so a channel flagged as both owned and subscribed opens the
        // owner lobby.
        if (channel.isOwner)
        {
            if (showHint)
            {
                ToastUtil.showToast(context, context.getResources().getString(R.string.channel_join_is_channel_owner));
            }
            final Intent intent = new Intent(context, OwnedChannelLobbyActivity.class);
            intent.putExtra("bbm_channel_uri", channelUri);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
        else if (channel.isSubscriber)
        {
            if (showHint)
            {
                ToastUtil.showToast(context, context.getResources().getString(R.string.channel_join_already_subscribed));
            }
            final Intent intent = new Intent(context, ViewSubscribedChannelActivity.class);
            intent.putExtra("bbm_channel_uri", channelUri);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
        else
        {
            final Intent intent = new Intent(context, PreviewChannelActivity.class);
            intent.putExtra("bbm_channel_uri", channelUri);
            // The reason is passed only when present and is cast to Serializable, so a reason
            // object that is not Serializable throws ClassCastException here.
            if (joinCallback.isPresent())
            {
                intent.putExtra("com.IXTENO.ui.activities.PreviewChannelActivity.join_reason", (Serializable) joinCallback.get());
            }
            intent.putExtra("com.IXTENO.ui.activities.PreviewChannelActivity.invoke_type", invokeType);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }

        // Each of the three branches ends here after starting its activity.
        return true;
    }
}
