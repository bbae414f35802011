package com.IXTENO.ui.views;

import com.IXTENO.async.ObservableMonitor;

/**
 * Each evaluation delegates to ChannelLobbyReportsPaneView.access$900, not to access$1200 as
 * ReportsPaneLoadTask does.
 */
final class ReportsPaneRefreshTask extends ObservableMonitor {

    ReportsPaneRefreshTask(ChannelLobbyReportsPaneView pane) {
        super((byte) 0);
        this.pane = pane;
    }

    @Override
    protected void evaluate() {
        ChannelLobbyReportsPaneView.access$900(pane);
    }

    final ChannelLobbyReportsPaneView pane;
}
