/*
 * Waits on the message model's connection for the pending-contact entry that answers an invite
 * request identified by a cookie. An accepted contact opens a chat; any other status opens the
 * received or sent pending-invite screen, and the activity finishes. Whether or not the reply
 * parses, the listener removes itself, cancels the timeout task on the handler and clears the
 * activity's pending request.
 */
package com.IXTENO.ui.activities;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.model.PendingContact;
import com.IXTENO.model.PendingContactStatus;
import com.IXTENO.nativeservice.ShuntListener;
import com.IXTENO.nativeservice.ShuntMessage;

import org.json.JSONArray;
import org.json.JSONException;

final class InviteResponseListener implements ShuntListener {
    final OpenInBbmActivity activity;
    final String cookie;
    final Handler handler;
    final Runnable timeoutTask;

    InviteResponseListener(OpenInBbmActivity openInBbmActivity, String cookie, Handler handler, Runnable timeoutTask) {
        this.activity = openInBbmActivity;
        this.cookie = cookie;
        this.handler = handler;
        this.timeoutTask = timeoutTask;
    }

    @Override
    public final void onConnected() {
    }

    @Override
    public final void onMessage(ShuntMessage shuntMessage) {
        // Only listAdd messages, in any case, whose payload has a cookie equal to this one are
        // handled; all others leave the listener waiting.
        if (shuntMessage.type.equalsIgnoreCase("listAdd") && shuntMessage.payload.has("cookie")
                && TextUtils.equals(this.cookie, shuntMessage.payload.optString("cookie"))) {
            try {
                JSONArray jSONArray = shuntMessage.payload.getJSONArray("elements");
                PendingContact pendingContact = new PendingContact();
                // Only the first element is read. An empty elements array makes getJSONObject
                // throw JSONException, which is logged, and the activity is not finished.
                pendingContact.readJson(jSONArray.getJSONObject(0));
                // An accepted invite goes straight to a chat with the contact's user URI instead
                // of the invite screens.
                if (pendingContact.status == PendingContactStatus.Accepted) {
                    MainActivity.startChat(this.activity, pendingContact.userUri);
                } else {
                    // The incoming flag picks the screen: true opens the received-invite view and
                    // false the sent-invite view. Both get the contact id as the
                    // pending_contact_id extra.
                    Intent intent = new Intent(this.activity, pendingContact.incoming ? ReceivedPendingInviteActivity.class : SentPendingInviteActivity.class);
                    intent.putExtra("pending_contact_id", pendingContact.id);
                    this.activity.startActivity(intent);
                }
                this.activity.finish();
            } catch (JSONException e) {
                // A parse failure is only logged; the finally block still runs, so the request
                // stops waiting.
                BbmLog.logError(e);
            } finally {
                // Cancelling the timeout here keeps it from running after this reply has already
                // been handled.
                Alaska.getMessageModel().repository.connection.removeListener(this);
                this.handler.removeCallbacks(this.timeoutTask);
                OpenInBbmActivity.clearPendingInviteRequest(this.activity);
            }
        }
    }
}
