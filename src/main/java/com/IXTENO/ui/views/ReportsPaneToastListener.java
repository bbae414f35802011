/*
 * Channel list handler for the reports pane. A loaded list triggers refreshReports, and an error
 * message is shown as a long toast using the pane's context.
 */
package com.IXTENO.ui.views;

import android.widget.Toast;
import com.IXTENO.ui.channelrequest.ChannelListHandler;
import com.IXTENO.util.ToastUtil;

final class ReportsPaneToastListener extends ChannelListHandler {

    ReportsPaneToastListener(ChannelLobbyReportsPaneView pane) {
        super();
        this.pane = pane;
    }

    @Override
    public void onListLoaded() {
        pane.refreshReports();
    }

    @Override
    public void onListError(final String message) {
        ToastUtil.showToast(pane.context, message, Toast.LENGTH_LONG);
    }

    final ChannelLobbyReportsPaneView pane;
}
