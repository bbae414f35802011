/*
 * Delegates all work to the lobby posts pane and holds no state beyond that pane reference.
 */
package com.IXTENO.ui.views;

import com.IXTENO.async.ObservableMonitor;

/**
 * Each evaluation refreshes the pane's latest post.
 */
final class PostsPaneRefreshTask extends ObservableMonitor {

    PostsPaneRefreshTask(ChannelLobbyPostsPaneView pane) {
        super((byte) 0);
        this.pane = pane;
    }

    @Override
    public void evaluate() {
        pane.refreshPost();
    }

    final ChannelLobbyPostsPaneView pane;
}
