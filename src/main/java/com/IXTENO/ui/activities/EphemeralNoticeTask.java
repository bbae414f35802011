/*
 * Warns when timed messages are set while the monitored screen-on value is false: evaluate shows
 * the unsupported toast and clears the timebomb with -1. When the value is true or no timebomb is
 * set, it does nothing.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.R;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.util.ToastUtil;

/** Show toast if ephemeral is not supported */
final class EphemeralNoticeTask extends ObservableMonitor {
    final ConversationActivity activity;

    EphemeralNoticeTask(final ConversationActivity conversationActivity) {
        super((byte) 0);
        this.activity = conversationActivity;
    }

    @Override
    protected final void evaluate() {
        if (!this.activity.screenOnListener.getValue()
                && this.activity.inputPanel.getTimebombCount() > 0) {
            ToastUtil
                    .showToast(this.activity,
                            this.activity
                                    .getString(R.string.ephemeral_unsupport_toast));
            this.activity.inputPanel.setTimebombValue(-1);
        }
    }
}
