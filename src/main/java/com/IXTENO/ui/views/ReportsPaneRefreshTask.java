package com.IXTENO.ui.views;

import com.IXTENO.async.ObservableMonitor;

/**
 * Each evaluation counts the pane's reported posts and requests the latest one; the comments
 * are ReportsPaneLoadTask's.
 */
final class ReportsPaneRefreshTask extends ObservableMonitor {

    ReportsPaneRefreshTask(ChannelLobbyReportsPaneView pane) {
        super((byte) 0);
        this.pane = pane;
    }

    @Override
    protected void evaluate() {
        pane.refreshPostReports();
    }

    final ChannelLobbyReportsPaneView pane;
}
