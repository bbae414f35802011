/*
 * Monitor body that copies the channel model into a ChannelActionBar. Once the channel has loaded,
 * it picks a status, then sets the name, the private and flagged markers, the icon and the
 * verified badge through the bar's overridable setters. Separately, it disables the bar when local
 * channel details report NO.
 */
package com.IXTENO.ui;

import android.view.View;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.ChannelInfo;
import com.IXTENO.util.ChannelHelper;
import com.IXTENO.util.StringUtil;
import com.IXTENO.util.TriState;

final class ChannelRefresher extends ObservableMonitor {
    final ChannelActionBar owner;

    ChannelRefresher(ChannelActionBar owner) {
        super((byte) 0);
        this.owner = owner;
    }

    @Override
    public final void evaluate() {
        BbmdsModel bbmodel = Alaska.getMessageModel();
        ChannelInfo channelInfo = bbmodel.getChannel(owner.channelId);
        if (channelInfo.triState == TriState.YES) {
            if (ChannelHelper.isChatAvailable(channelInfo)) {
                // Status order: the chat schedule while chat is available, else a non-blank custom
                // status, else the channel description.
                owner.setStatusText(ChannelHelper.describeChatSchedule(owner.statusView.getContext(), channelInfo), channelInfo);
            } else if (!StringUtil.isBlank(channelInfo.customStatus)) {
                owner.setStatusText(channelInfo.customStatus, channelInfo);
            } else {
                owner.setStatusText(channelInfo.description, channelInfo);
            }
            owner.setNameText(channelInfo.displayName, channelInfo);
            ChannelActionBar channelActionBar = owner;
            boolean isPrivate = channelInfo.isPrivate;
            // Visibility is written only when the marker is not already showing for a set flag.
            if (channelActionBar.privateView.getVisibility() == View.VISIBLE && isPrivate) {
            }else {
                channelActionBar.privateView.setVisibility(isPrivate ? View.VISIBLE : View.GONE);
            }
            channelActionBar = owner;
            boolean isFlagged = channelInfo.flagged;
            if (channelActionBar.flaggedView.getVisibility() == View.VISIBLE && isFlagged) {

            }else {
                channelActionBar.flaggedView.setVisibility(isFlagged ? View.VISIBLE : View.GONE);
            }
            owner.loadIcon(channelInfo);
            owner.verifiedView.setVisibility(channelInfo.badge ? View.VISIBLE : View.GONE);
        }
        if (bbmodel.getLocalChannelDetails(owner.channelId) == TriState.NO) {
            // The overlay is shown and clicks are turned off; nothing in this method turns them
            // back on.
            owner.actionBar.getCustomView().findViewById(R.id.disabled_overlay).setVisibility(View.VISIBLE);
            owner.actionBar.getCustomView().setClickable(false);
        }
    }
}
