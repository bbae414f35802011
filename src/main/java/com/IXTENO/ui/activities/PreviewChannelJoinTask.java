/*
 * Reacts to the result of subscribing to a previewed channel. An error shows a short toast built
 * from the string resource id it receives. Success opens the subscribed-channel view for the URI
 * of activity.channel and finishes the preview.
 */
package com.IXTENO.ui.activities;

import android.content.Intent;
import android.widget.Toast;

import com.IXTENO.ui.channelrequest.ChannelSubscribeHandler;
import com.IXTENO.util.ToastUtil;

final class PreviewChannelJoinTask extends ChannelSubscribeHandler
{
    final PreviewChannelActivity activity;

    PreviewChannelJoinTask(PreviewChannelActivity activity, String s)
    {
        // The string s is handed unchanged to the ChannelSubscribeHandler constructor.
        super(s);
        this.activity = activity;
    }

    @Override
    public final void onSubscribeError(int i)
    {
        ToastUtil.showToast(activity, activity.getString(i), Toast.LENGTH_SHORT);
    }

    @Override
    public final void onSubscribed()
    {
        Intent intent = new Intent(activity, ViewSubscribedChannelActivity.class);
        intent.putExtra("bbm_channel_uri", activity.channel.uri);
        activity.startActivity(intent);
        activity.finish();
    }
}
