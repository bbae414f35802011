package com.IXTENO.ui.views;

import com.IXTENO.async.ObservableMonitor;

/**
 * Each evaluation delegates to ChannelLobbyReportsPaneView.access$1200 for this reports pane.
 */
final class ReportsPaneLoadTask extends ObservableMonitor {

    ReportsPaneLoadTask(ChannelLobbyReportsPaneView pane) {
        super((byte) 0);
        this.pane = pane;
    }

    @Override
    protected void evaluate() {
        ChannelLobbyReportsPaneView.access$1200(pane);
    }

    final ChannelLobbyReportsPaneView pane;
}
