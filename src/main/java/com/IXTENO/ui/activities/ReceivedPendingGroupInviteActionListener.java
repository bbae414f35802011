/*
 * Routes the group-invite footer actions. Action 0 goes through the activity's static
 * startAcceptIfBelowLimit, action 1 calls refreshGroupChats, and any other index is ignored.
 * onReset finishes the activity.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.ui.PanelCallbacks;

final class ReceivedPendingGroupInviteActionListener extends PanelCallbacks {
    final ReceivedPendingGroupInviteActivity activity;

    ReceivedPendingGroupInviteActionListener(ReceivedPendingGroupInviteActivity receivedPendingGroupInviteActivity) {
        this.activity = receivedPendingGroupInviteActivity;
    }

    @Override
    public final void onReset() {
        this.activity.finish();
    }

    @Override
    public final void onTimebombChanged(int i) {
        switch (i) {
            case 0:
                ReceivedPendingGroupInviteActivity.startAcceptIfBelowLimit(this.activity);
                return;
            case 1:
                ReceivedPendingGroupInviteActivity.refreshGroupChats(this.activity);
                return;
            default:
                return;
        }
    }
}
