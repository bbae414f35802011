/*
 * Footer callbacks for the group events screen: a reset closes the activity, and a change with
 * index 0 adds an event through the activity's addEvent.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.BbmLog;
import com.IXTENO.ui.PanelCallbacks;

final class AddEventFooterListener extends PanelCallbacks {
    final GroupEventsActivity activity;

    AddEventFooterListener(GroupEventsActivity groupEventsActivity) {
        this.activity = groupEventsActivity;
    }

    @Override
    public final void onReset() {
        this.activity.finish();
    }

    @Override
    public final void onTimebombChanged(int i) {
        // Only index 0 has an action; any other index returns without effect.
        switch (i) {
            case 0:
                BbmLog.logWarningMessage("footer addevent onAction", GroupEventsActivity.class);
                this.activity.addEvent();
                return;
            default:
                return;
        }
    }
}
