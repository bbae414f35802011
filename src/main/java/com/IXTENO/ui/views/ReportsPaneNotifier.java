/*
 * Handles the result of a channel list request for the reports pane. On success it redraws the
 * pane through refreshReports. On failure it shows the error message as a long toast on the pane's
 * context.
 */
package com.IXTENO.ui.views;

import android.widget.Toast;
import com.IXTENO.ui.channelrequest.ChannelListHandler;
import com.IXTENO.util.ToastUtil;

final class ReportsPaneNotifier extends ChannelListHandler {

    ReportsPaneNotifier(ChannelLobbyReportsPaneView pane) {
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
