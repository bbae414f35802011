/*
 * Turns footer actions on the contact-invite screen into calls on ReceivedPendingInviteActivity.
 * Accepting goes through its instance method acceptInvitation, and ignoring goes through the
 * static showIgnoreDialog helper, which takes the activity as an argument.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.ui.PanelCallbacks;

final class ReceivedPendingInviteActionListener extends PanelCallbacks {
    final ReceivedPendingInviteActivity activity;

    ReceivedPendingInviteActionListener(ReceivedPendingInviteActivity receivedPendingInviteActivity) {
        this.activity = receivedPendingInviteActivity;
    }

    @Override
    public final void onReset() {
        this.activity.finish();
    }

    @Override
    public final void onTimebombChanged(int i) {
        // Action 0 accepts and action 1 shows the ignore dialog. Other indexes are
        // ignored, and reset closes the screen.
        switch (i) {
            case 0:
                this.activity.acceptInvitation();
                return;
            case 1:
                ReceivedPendingInviteActivity.showIgnoreDialog(this.activity);
                return;
            default:
                return;
        }
    }
}
