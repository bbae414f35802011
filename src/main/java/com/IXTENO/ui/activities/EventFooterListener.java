/*
 * Footer callbacks for event details: a reset starts the activity's backListener rather than
 * finishing directly, and index 0 deletes the event.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.BbmLog;
import com.IXTENO.ui.PanelCallbacks;

final class EventFooterListener extends PanelCallbacks {
    final GroupEventDetailsActivity activity;

    EventFooterListener(GroupEventDetailsActivity groupEventDetailsActivity) {
        this.activity = groupEventDetailsActivity;
    }

    @Override
    public final void onReset() {
        this.activity.backListener.start();
    }

    @Override
    public final void onTimebombChanged(int index) {
        // Only index 0 acts; other indexes return without effect.
        switch (index) {
            case 0:
                BbmLog.logWarningMessage("footer delete item", GroupEventDetailsActivity.class);
                GroupEventDetailsActivity.deleteEvent(this.activity);
                return;
            default:
                return;
        }
    }
}
