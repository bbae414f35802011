/*
 * Switches the fragment between the grid and the empty state, based on the size of the store's
 * local channel list.
 */
package com.IXTENO.ui.appdetails;

import android.view.View;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.async.ObservableMonitor;

import java.util.List;

final class ChannelsRefresher extends ObservableMonitor {
    final ChannelsFragment fragment;
    ChannelsRefresher(ChannelsFragment this$0) {
        super((byte) 0);
        fragment = this$0;
    }

    @Override
    protected final void evaluate() {
        // This counts every local ref, including ones ChannelSectionsLoader drops by TriState, so
        // a list holding only those still shows the grid.
        boolean isLocalChannelsEmpty =
                ((List) Alaska.getModels().store.getLocalChannels()
                        .getValue()).size() == 0;
        boolean zeroItems = isLocalChannelsEmpty;

        // When the list is not empty, the image is cleared and the grid shown; when it is empty,
        // the no-invitations drawable is shown in the empty view and the grid is hidden.
        if (!zeroItems) {
            BbmLog.logInfoMessage("Channels area: normal contacts");
            fragment.noChannelImage.setImageDrawable(null);
            fragment.emptyView.setVisibility(View.GONE);
            fragment.grid.setVisibility(View.VISIBLE);
        } else {
            BbmLog.logInfoMessage("Channels area: zero mode");
            fragment.emptyView.setVisibility(View.VISIBLE);
            fragment.noChannelImage.setImageDrawable(fragment.getResources().getDrawable(R.drawable.no_invitations));
            fragment.grid.setVisibility(View.GONE);
        }
    }
}
