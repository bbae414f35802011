package com.IXTENO.ui.channelpost;

import com.IXTENO.BbmLog;
import com.IXTENO.nativeservice.ShuntListener;
import com.IXTENO.nativeservice.ShuntMessage;

/**
 * Watches shunt messages and, on a listChange whose payload type is recentChannelPosts, logs it
 * and calls UpdatesAdapter.clearFetching on its adapter; all other messages and connection events
 * are ignored.
 */
final class SocketListChangeListener implements ShuntListener {
    final UpdatesAdapter owner;

    SocketListChangeListener(UpdatesAdapter updatesAdapter) {
        owner = updatesAdapter;
    }

    @Override
    public void onMessage(ShuntMessage message) {
        if (message.type.equals("listChange")) {
            if (message.payload.optString("type").equals("recentChannelPosts")) {
                BbmLog.logDebugMessage("UpdatesAdapter: listChange on recentChannelPosts");
                UpdatesAdapter.clearFetching(owner);
            }
        }
    }

    @Override
    public void onConnected() {
    }
}
