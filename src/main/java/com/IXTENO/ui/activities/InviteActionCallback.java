/*
 * Handles the invite screen's action-bar buttons. Button 0 starts a scan: a group invite starts a
 * group scan with the group's details, and any other invite starts a QR invite scan. Button 1
 * opens TapToInviteActivity and closes this screen, and other indexes do nothing.
 */
package com.IXTENO.ui.activities;

import android.content.Intent;

import com.IXTENO.invite.InviteManager;
import com.IXTENO.ui.PanelCallbacks;

// listener for ActionBar action button clicks
final class InviteActionCallback extends PanelCallbacks {
    final InviteActivity activity;

    InviteActionCallback(InviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTimebombChanged(int buttonIndex) {
        switch (buttonIndex) {
            case 0:
                if (this.activity.isGroupInvite) {
                    InviteManager manager = InviteManager.getInstance(this.activity.getApplicationContext());
                    InviteActivity inviteActivity = this.activity;
                    String groupName = this.activity.groupName;
                    String groupUri = this.activity.groupUri;
                    // The group's name and uri are stored as the sender fields on the instance
                    // returned by getInstance before the group scan starts.
                    manager.senderName = groupName;
                    manager.senderUri = groupUri;
                    InviteManager.startGroupScan(inviteActivity, 1, groupUri, true);
                    return;
                }
                InviteManager.scanInviteQr(this.activity);
                return;
            case 1:
                // tap to invite
                Intent intent = new Intent(this.activity, TapToInviteActivity.class);
                this.activity.startActivity(intent);
                // Finishing right after startActivity takes the invite screen off the back stack,
                // so Back from tap-to-invite does not return here.
                this.activity.finish();
                return;
            default:
                return;
        }
    }
}
