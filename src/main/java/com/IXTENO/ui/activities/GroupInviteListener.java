/*
 * Waits on the contact model's connection for the reply to a group invitation or group QR scan. A
 * listAdd message of type groupInvitation opens the pending group invites with its elements. A QR
 * scan response with status AlreadyAMember opens the groups section instead. In either case the
 * listener first removes itself, so it acts at most once; any other message leaves it registered.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.nativeservice.ShuntListener;
import com.IXTENO.nativeservice.ShuntMessage;

import org.json.JSONObject;

final class GroupInviteListener implements ShuntListener {
    final OpenInBbmActivity activity;

    private GroupInviteListener(OpenInBbmActivity openInBbmActivity) {
        this.activity = openInBbmActivity;
    }

    /**
     * The byte argument is ignored; this constructor only delegates to the private one.
     */
    GroupInviteListener(OpenInBbmActivity openInBbmActivity, byte b) {
        this(openInBbmActivity);
    }

    @Override
    public final void onConnected() {
    }

    @Override
    public final void onMessage(ShuntMessage shuntMessage) {
        if (shuntMessage.type.equals("listAdd")) {
            JSONObject jSONObject = shuntMessage.payload;
            if (jSONObject.optString("type").equals("groupInvitation")) {
                BbmLog.logLifecycle("Handle groupInvitation", OpenInBbmActivity.class);
                // Removing the listener before opening the invites stops a later listAdd from
                // opening them a second time. optJSONArray yields null if the payload has no
                // elements array.
                Alaska.getContactModel().db.connection.removeListener(this);
                OpenInBbmActivity.openPendingGroupInvites(this.activity, jSONObject.optJSONArray("elements"));
            }
        } else if (shuntMessage.type.equals("groupQRCodeScannedResponse") && "AlreadyAMember".equalsIgnoreCase(shuntMessage.payload.optString("status"))) {
            // The status check ignores case, so "alreadyamember" also matches.
            Alaska.getContactModel().db.connection.removeListener(this);
            OpenInBbmActivity.openGroupsSection(this.activity);
        }
    }
}
