package com.IXTENO.ui.views;

import com.IXTENO.async.ObservableMonitor;

/**
 * Each evaluation delegates to ChannelLobbyPostsPaneView.access$900 for this pane.
 */
final class PostsPaneRefreshTask extends ObservableMonitor {

    PostsPaneRefreshTask(ChannelLobbyPostsPaneView pane) {
        super((byte) 0);
        this.pane = pane;
    }

    @Override
    public void evaluate() {
        ChannelLobbyPostsPaneView.access$900(pane);
    }

    final ChannelLobbyPostsPaneView pane;
}
