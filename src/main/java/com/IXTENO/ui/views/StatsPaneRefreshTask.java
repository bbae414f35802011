package com.IXTENO.ui.views;

import com.IXTENO.async.ObservableMonitor;

/**
 * Each evaluation delegates to ChannelLobbyStatsPaneView.access$900 for this stats pane.
 */
final class StatsPaneRefreshTask extends ObservableMonitor {

    StatsPaneRefreshTask(ChannelLobbyStatsPaneView p) {
        super((byte) 0);
        pane = p;
    }

    @Override
    public void evaluate() {
        ChannelLobbyStatsPaneView.access$900(pane);
    }

    final ChannelLobbyStatsPaneView pane;
}
