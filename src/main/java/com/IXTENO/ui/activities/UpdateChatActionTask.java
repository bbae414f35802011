/*
 * Enables or disables the footer's open-chat action from isChatAvailable for the channel the
 * loader currently holds. triState is not checked, so evaluate also applies this while the channel
 * is still loading.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.R;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.util.ChannelHelper;

final class UpdateChatActionTask extends ObservableMonitor {
    final ViewSubscribedChannelActivity activity;
    UpdateChatActionTask(ViewSubscribedChannelActivity viewSubscribedChannelActivity) {
        activity = viewSubscribedChannelActivity;
    }
    @Override
    protected final void evaluate() {
        activity.footerActionBar.setActionEnabled(R.id.slide_menu_item_channels_open_chat,
                ChannelHelper.isChatAvailable(activity.channelLoader.getValue()));
    }
}
