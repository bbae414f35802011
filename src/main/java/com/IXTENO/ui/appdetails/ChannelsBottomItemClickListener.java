/*
 * Handles the bottom action of a channel row: it switches the sliding menu back to the content,
 * then asks to delete the channel if the user owns it, or to leave it otherwise.
 */
package com.IXTENO.ui.appdetails;

import android.view.View;

final class ChannelsBottomItemClickListener implements View.OnClickListener {
    final ChannelsFragment owner;
    final com.IXTENO.model.ChannelInfo item;

    ChannelsBottomItemClickListener(ChannelsFragment owner, com.IXTENO.model.ChannelInfo channelInfo) {
        this.owner = owner;
        item = channelInfo;
    }

    @Override
    public final void onClick(View v) {
        com.IXTENO.BbmLog.logGestureEvent("bottomItem Clicked", ChannelsFragment.class);
        owner.mainActivity.slidingMenuHelper.slidingMenu.showContent(true);
        // Owners get the delete confirmation, keyed only by the channel URI; other members get the
        // leave confirmation with the whole ChannelInfo.
        if (this.item.isOwner) {
            com.IXTENO.util.ChannelHelper.confirmDeleteChannel(this.item.uri, owner.mainActivity);
        } else {
            com.IXTENO.util.ChannelHelper.confirmLeaveChannel(this.item, owner.mainActivity);
        }
    }
}
