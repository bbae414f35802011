/*
 * Polls whether a partner-app request can be registered and shows the resulting dialog. It first
 * waits on the session's verification state, then on the current user's state. A definite NO at
 * either step shows the invalid-request dialog. Once both are settled otherwise, a register dialog
 * built with the user's regId and this requestId is posted through the handler.
 */
package com.IXTENO.ui.activities;

import android.os.Handler;
import android.os.Message;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.model.AppInfo;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.conversation.PartnerSession;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.util.PartnerAppUtils;
import com.IXTENO.util.TriState;

final class InviteCheckTask extends AutoMonitor {
    final OpenInBbmActivity activity;
    final PartnerSession contactRecord;
    final Handler handler;
    final String requestId;

    InviteCheckTask(OpenInBbmActivity openInBbmActivity, PartnerSession partnerSession, Handler handler, String requestId) {
        this.activity = openInBbmActivity;
        this.contactRecord = partnerSession;
        this.handler = handler;
        this.requestId = requestId;
    }

    /** Returns true once the request has been answered, false while its state is still pending. */
    @Override
    protected final boolean launchInAppUpgrade() {
        AppInfo state = this.contactRecord.getState();
        // A MAYBE verification means the state is still unresolved, so the check ends without
        // showing anything.
        if (state.verification == TriState.MAYBE) {
            return false;
        }
        // A NO verification ends the request with the invalid-request dialog, and the user's state
        // is not consulted.
        if (state.verification == TriState.NO) {
            OpenInBbmActivity openInBbmActivity = this.activity;
            this.activity.getString(R.string.partner_app_register_failed_dialog_title);
            this.activity.getString(R.string.partner_app_invalid_request_dialog);
            openInBbmActivity.showInvalidRequestDialog();
        } else {
            // The message is obtained before the user state is checked, but it is only sent in the
            // final branch.
            Message obtainMessage = this.handler.obtainMessage();
            ContactProfile profile = Alaska.getMessageModel().getCurrentUser();
            // A user state of NO ends the request with the same invalid-request dialog as a failed
            // verification.
            if (profile.state == TriState.NO) {
                OpenInBbmActivity openInBbmActivity2 = this.activity;
                this.activity.getString(R.string.partner_app_register_failed_dialog_title);
                this.activity.getString(R.string.partner_app_register_failed_dialog_message, new Object[]{""});
                openInBbmActivity2.showInvalidRequestDialog();
            } else if (profile.state == TriState.MAYBE) {
                return false;
            } else {
                // The dialog goes through the handler rather than being shown here, so it is
                // displayed on the handler's thread. regId is a long that is turned into its
                // decimal string.
                obtainMessage.obj = PartnerAppUtils.createRegisterDialog(this.activity, state, Long.toString(Alaska.getMessageModel().getCurrentUser().regId), this.requestId);
                this.handler.sendMessage(obtainMessage);
            }
        }
        return true;
    }
}
