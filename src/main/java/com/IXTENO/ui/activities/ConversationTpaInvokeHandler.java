/*
 * Opens a partner app from a chat message. handleMessage reads string fields from the message's
 * map and rejects a request whose receiver id is zero or unreadable, showing an invalid-request
 * dialog. Otherwise it checks whether any app resolves the invoke URL. If one does, the URL is
 * rebuilt with the sender id, receiver id and token and then started; if none does, a
 * not-installed dialog shows the display name and install URL.
 */
package com.IXTENO.ui.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.util.PartnerAppUtils;

import java.util.Map;

final class ConversationTpaInvokeHandler extends Handler {
    final ConversationActivity activity;

    ConversationTpaInvokeHandler(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.obj must be a Map of String to String.
        Map<String, String> contact = (Map) msg.obj;
        // Any key absent from the map yields null.
        String url = contact.get("invokeUrl");
        String senderRegId = contact.get("senderId");
        String receiverRegId = contact.get("receiverId");
        String token = contact.get("token");
        String name = contact.get("displayName");
        String appStoreUrl = contact.get("installUrl");
        // A missing or unparsable receiverId leaves regId at 0. An explicit "0" is rejected the
        // same way.
        long regId = 0;
        try {
            // For example, "abc" or null throws NumberFormatException, which is logged and leaves
            // regId at 0; a negative number parses and passes the check below.
            regId = Long.parseLong(receiverRegId);
        } catch (Exception e) {
            BbmLog.logErrorMessage("Received invalid receiver regId: " + receiverRegId, e);
        }
        if (regId == 0) {
            PartnerAppUtils.showMessageDialog(this.activity, this.activity.getString(R.string.partner_app_invalid_request_dialog_title), this.activity.getString(R.string.partner_app_contact_no_regid_message));
            return;
        }
        Intent invokeIntent = new Intent();
        invokeIntent.setAction(Intent.ACTION_VIEW);
        invokeIntent.setData(Uri.parse(url));
        // Resolvability is checked on the bare url, before the ids and token are added.
        if (PartnerAppUtils.isIntentResolvable(Alaska.getInstance().getApplicationContext(), invokeIntent)) {
            // The original receiverId string is passed on, not the parsed regId, so text such as
            // "+5" goes out exactly as received.
            String requestUrl = PartnerAppUtils.buildInvokeUri(url, senderRegId, receiverRegId, token);
            BbmLog.logDebugMessage("Invoke TPA Uri: " + url + " in " + ConversationActivity.class.getName());
            invokeIntent.setData(Uri.parse(requestUrl));
            try {
                this.activity.startActivity(invokeIntent);
                return;
            } catch (ActivityNotFoundException e2) {
                BbmLog.logInfoMessage("Invoke TPA failed in " + ConversationActivity.class.getName());
                BbmLog.logError(e2);
                return;
            }
        }
        // Reached only when no app resolves the url; the dialog offers installUrl.
        BbmLog.logDebugMessage("TPA: app is not installed: " + name + " in " + ConversationActivity.class.getName());
        PartnerAppUtils.showNotInstalledDialog(this.activity, name, appStoreUrl);
    }
}
