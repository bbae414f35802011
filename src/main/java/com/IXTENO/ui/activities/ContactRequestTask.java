/*
 * Waits for a partner session's app info to settle, then hands it to the conversation screen's UI
 * handler. launchInAppUpgrade returns false while verification is MAYBE. Both YES and NO are sent,
 * and the method then returns true.
 */
package com.IXTENO.ui.activities;

import android.os.Message;

import com.IXTENO.async.AutoMonitor;
import com.IXTENO.model.AppInfo;
import com.IXTENO.conversation.PartnerSession;
import com.IXTENO.util.TriState;

final class ContactRequestTask extends AutoMonitor {
    final ConversationActivity activity;
    final PartnerSession request;

    ContactRequestTask(ConversationActivity activity, PartnerSession req) {
        this.activity = activity;
        this.request = req;
    }

    @Override
    protected boolean launchInAppUpgrade() {
        AppInfo app = this.request.getState();
        if (app.verification == TriState.MAYBE) {
            return false;
        }
        // Only obj is filled, so the handler gets the AppInfo with the message's other fields left
        // at their defaults.
        Message msg = this.activity.uiHandler.obtainMessage();
        msg.obj = app;
        this.activity.uiHandler.sendMessage(msg);
        return true;
    }
}
