/*
 * Starts the action for a tapped share row, using the identifiers in its view holder. In the
 * partner-app flow it checks the appId extra and a nonzero partner reg id, registers a token
 * listener, requests a partner token, and starts a TpaRequestTask that later hands its result to a
 * TpaInvokeHandler. Otherwise it opens a chat by alternate name or by contact id.
 */
package com.IXTENO.ui.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.NoOpRequest;
import com.IXTENO.conversation.PartnerSession;
import com.IXTENO.util.ObservableValue;
import com.IXTENO.util.PartnerAppUtils;

final class ShareItemClickListener implements AdapterView.OnItemClickListener {
    final ShareActivity activity;
    final Intent intent;

    ShareItemClickListener(final ShareActivity activity, final Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public final void onItemClick(final AdapterView<?> arg0, final View view, final int position, final long id) {
        final ShareAdminViewHolder viewHolder = (ShareAdminViewHolder) view.getTag();
        // A row without a holder tag cannot name a target, so only an error is logged.
        if (viewHolder != null) {
            if (this.activity.fromTpa) {
                final String partnerAppId = this.intent.getStringExtra("appId");
                // A missing or whitespace-only appId stops the flow with the invalid request error
                // before any token is requested.
                if (partnerAppId == null || TextUtils.isEmpty(partnerAppId.trim())) {
                    this.activity.getString(R.string.partner_app_invalid_request_dialog_title);
                    this.activity.getString(R.string.partner_app_invalid_request_dialog);
                    ShareActivity.showInvalidRequestError(this.activity);
                    return;
                }
                long partnerRegId;
                // Record rows have no contactId and carry regId in the holder; for contact rows
                // the reg id is looked up in the message model.
                if (TextUtils.isEmpty(viewHolder.contactId)) {
                    partnerRegId = viewHolder.regId;
                } else {
                    partnerRegId = Alaska.getMessageModel().getUser(viewHolder.contactId).regId;
                }
                // A reg id of 0 means there is no usable target, which includes rows whose regId
                // stayed at the value set on bind.
                if (partnerRegId == 0) {
                    this.activity.getString(R.string.partner_app_invalid_request_dialog_title);
                    this.activity.getString(R.string.partner_app_contact_no_regid_message);
                    ShareActivity.showInvalidRequestError(this.activity);
                    return;
                }
                final String partnerContext = this.intent.getStringExtra("context");
                final TpaInvokeHandler tpaInvokeHandler = new TpaInvokeHandler(this, partnerRegId, partnerContext);
                // The holder starts empty, and TpaRequestTask returns without acting while it
                // stays empty, so the token has to arrive through this listener.
                final ObservableValue<String> tokenHolder = new ObservableValue<String>("");
                Alaska.getMessageBus().addListener(PartnerAppUtils.createTokenListener(tokenHolder));
                // Payload is the partner's reg id followed by the current user's reg id
                ((DataStore) Alaska.getMessageModel()).evict(NoOpRequest.generatePartnerToken(partnerAppId).withCookie(partnerRegId + Long.toString(Alaska.getMessageModel().getCurrentUser().regId)));
                // For partner reg id 12 and own reg id 34, the cookie sent above is the string
                // 1234, because the long is concatenated with a string.
                new TpaRequestTask(this, new PartnerSession(partnerAppId), tokenHolder, tpaInvokeHandler).start();
            } else {
                boolean hasAltName = false;
                final String displayName;
                // A nonempty altName takes precedence over contactId and sets hasAltName, so
                // record rows open by their key.
                if (TextUtils.isEmpty(viewHolder.altName)) {
                    displayName = viewHolder.contactId;
                } else {
                    hasAltName = true;
                    displayName = viewHolder.altName;
                }
                // When there are image URIs to share, openChat is used; otherwise openChatAt also
                // receives the row's regId.
                if (this.activity.imageUris != null) {
                    ShareActivity.openChat(this.activity, displayName, hasAltName);
                } else {
                    ShareActivity.openChatAt(this.activity, displayName, hasAltName, viewHolder.regId);
                }
            }
        } else {
            BbmLog.logErrorMessage("Unable to get ViewHolder from View - will not start chat", new Object[0]);
        }
    }
}
