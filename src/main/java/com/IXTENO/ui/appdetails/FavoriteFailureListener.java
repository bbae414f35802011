/*
 * Reacts to a failed mark-as-favorite message for a channel by showing a long toast that names the
 * channel.
 */
package com.IXTENO.ui.appdetails;

import android.widget.Toast;
import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.nativeservice.ShuntMessage;
import com.IXTENO.ui.channelrequest.ChannelMessageListener;
import com.IXTENO.util.ToastUtil;

final class FavoriteFailureListener implements ChannelMessageListener {
    final ChannelsFragment owner;

    FavoriteFailureListener(ChannelsFragment channelsFragment) {
        this.owner=channelsFragment;
    }

    @Override
    public final void onMessage(ShuntMessage msg) {
        // The channel URI from the payload is resolved to its display name in the model store, and
        // that name fills the failure string's single placeholder.
        String channelUri = msg.payload.optString("channelUri");
        String channelName = Alaska.getModels().store.getChannel(channelUri).displayName;
        ToastUtil.showToast(owner.mainActivity, owner.context.getResources().getString(R.string.channel_mark_as_favorite_failed, new Object[]{channelName}), Toast.LENGTH_LONG);
    }
}
