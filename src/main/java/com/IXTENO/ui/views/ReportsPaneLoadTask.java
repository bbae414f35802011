package com.IXTENO.ui.views;

import com.IXTENO.async.ObservableMonitor;

/**
 * Each evaluation counts the pane's reported comments and requests the latest one.
 */
final class ReportsPaneLoadTask extends ObservableMonitor {

    ReportsPaneLoadTask(ChannelLobbyReportsPaneView pane) {
        super((byte) 0);
        this.pane = pane;
    }

    @Override
    protected void evaluate() {
        pane.refreshCommentReports();
    }

    final ChannelLobbyReportsPaneView pane;
}
