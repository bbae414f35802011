/*
 * Delegates each monitor evaluation to the stats pane's refreshStats, passing super a zero byte as
 * the other pane tasks do.
 */
package com.IXTENO.ui.views;

import com.IXTENO.async.ObservableMonitor;

/**
 * Each evaluation refreshes the stats pane's counts.
 */
final class StatsPaneRefreshTask extends ObservableMonitor {

    StatsPaneRefreshTask(ChannelLobbyStatsPaneView p) {
        super((byte) 0);
        pane = p;
    }

    @Override
    public void evaluate() {
        pane.refreshStats();
    }

    final ChannelLobbyStatsPaneView pane;
}
