/*
 * Shunt listener that shows a failure toast when a messageRecallResult message for this activity's
 * conversation reports recallStatus Failed. Other message types, other conversations and any other
 * status are ignored.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.model.OutgoingState;
import com.IXTENO.nativeservice.ShuntListener;
import com.IXTENO.nativeservice.ShuntMessage;
import com.IXTENO.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class MessageRecallResultListener implements ShuntListener {
    final ConversationActivity activity;

    MessageRecallResultListener(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConnected() {
    }

    @Override
    public final void onMessage(ShuntMessage message) {
        if ("messageRecallResult".equals(message.type)) {
            try {
                JSONObject payload = message.payload;
                // getString throws on a missing key, so a payload without conversationUri or
                // recallStatus goes to the catch and is logged instead of being compared.
                if (payload.getString("conversationUri").equals(this.activity.conversationUri)) {
                    OutgoingState recallStatus = OutgoingState.fromString(payload.getString("recallStatus"));
                    if (OutgoingState.Failed.equals(recallStatus)) {
                        ToastUtil.showToast(this.activity, this.activity.getString(R.string.conversation_message_recall_failed));
                    }
                }
            } catch (JSONException e) {
                BbmLog.logError(e);
            }
        }
    }
}
