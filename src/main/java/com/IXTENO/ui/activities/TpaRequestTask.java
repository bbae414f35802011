/*
 * Returns false until it has both a partner token and a settled verification state, then either
 * shows the invalid request error or hands the app info and token to its handler. It shares
 * tokenHolder with the bus listener set up in ShareItemClickListener, and its handler is the
 * TpaInvokeHandler that opens the app.
 */
package com.IXTENO.ui.activities;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.IXTENO.R;
import com.IXTENO.model.AppInfo;
import com.IXTENO.conversation.PartnerSession;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.util.ObservableValue;
import com.IXTENO.util.TriState;

import java.util.HashMap;

final class TpaRequestTask extends AutoMonitor {

    final PartnerSession request;
    final Handler handler;
    final ObservableValue<String> tokenHolder;
    final ShareItemClickListener outer;

    TpaRequestTask(final ShareItemClickListener outer, final PartnerSession request, final ObservableValue<String> tokenHolder, final Handler handler) {
        this.outer = outer;
        this.request = request;
        this.tokenHolder = tokenHolder;
        this.handler = handler;
    }

    @Override
    protected final boolean launchInAppUpgrade() {
        final AppInfo appInfo = this.request.getState();
        final String token = this.tokenHolder.getValue();
        // An empty token or a MAYBE verification returns false with no side effects, so nothing is
        // sent until both are ready.
        if (TextUtils.isEmpty(token) || appInfo.verification == TriState.MAYBE) {
            return false;
        }

        if (appInfo.verification == TriState.NO) {
            this.outer.activity.getString(R.string.partner_app_invalid_request_dialog_title);
            this.outer.activity.getString(R.string.partner_app_invalid_request_dialog);
            ShareActivity.showInvalidRequestError(this.outer.activity);
            return true;
        } else {
            // obtainMessage takes a pooled Message bound to this handler, and sendMessage queues
            // it for the handler's thread.
            final Message message = this.handler.obtainMessage();
            final HashMap<String, Object> byId = new HashMap<String, Object>();
            byId.put("partnerApp", appInfo);
            // Only registered apps get the token in the map, so TpaInvokeHandler reads null for
            // the others.
            if (appInfo.registered) {
                byId.put("token", token);
            }

            message.obj = byId;
            this.handler.sendMessage(message);
        }
        
        return true;
    }
}
