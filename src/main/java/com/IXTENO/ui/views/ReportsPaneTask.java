/*
 * Monitor task whose every evaluation calls the reports pane's refreshReports, the same method the
 * list handlers call on load.
 */
package com.IXTENO.ui.views;

import com.IXTENO.async.ObservableMonitor;

final class ReportsPaneTask extends ObservableMonitor {

    ReportsPaneTask(ChannelLobbyReportsPaneView pane) {
        super((byte) 0);
        this.pane = pane;
    }

    @Override
    protected void evaluate() {
        pane.refreshReports();
    }

    final ChannelLobbyReportsPaneView pane;
}
