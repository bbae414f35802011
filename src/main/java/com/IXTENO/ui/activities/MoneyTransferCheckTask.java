/*
 * Monitor task that waits for a partner token check and then acts once. It reads the partner
 * session state and the validity string filled by the token listener, and returns false while the
 * string is empty or verification is MAYBE. On NO it shows the invalid request error dialog; on
 * any other verification it packs the transfer details into a map and sends it to the parent's
 * handler. Both of those paths return true.
 */
package com.IXTENO.ui.activities;

import android.os.Message;
import android.text.TextUtils;

import com.IXTENO.R;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.model.AppInfo;
import com.IXTENO.conversation.PartnerSession;
import com.IXTENO.util.ObservableValue;
import com.IXTENO.util.PartnerAppUtils;
import com.IXTENO.util.TriState;

import java.util.HashMap;

final class MoneyTransferCheckTask extends AutoMonitor
{
    final MoneyTransferRunnable parent;
    final PartnerSession request;
    final ObservableValue result;
    final String receiverUri;

    MoneyTransferCheckTask(MoneyTransferRunnable moneytransferrunnable, PartnerSession partnersession, ObservableValue observablevalue, String s)
    {
        super();
        parent = moneytransferrunnable;
        request = partnersession;
        result = observablevalue;
        receiverUri = s;
    }

    @Override
    protected final boolean launchInAppUpgrade()
    {
        AppInfo appinfo = request.getState();
        // The validity value starts as an empty string, so an empty value means no answer yet.
        String s = (String)result.getValue();
        boolean flag;
        if(!TextUtils.isEmpty(s))
        {
            if(appinfo.verification == TriState.MAYBE)
                flag = false;
            else
            if(appinfo.verification == TriState.NO)
            {
                PartnerAppUtils.showErrorDialog(parent.mainActivity, parent.mainActivity.getString(R.string.partner_app_invalid_request_dialog_title));
                flag = true;
            } else
            {
                // obtainMessage takes a message from the handler's pool, already targeted at that
                // handler.
                Message message = parent.handler.obtainMessage();
                HashMap hashmap = new HashMap();
                hashmap.put("appId", appinfo.appId);
                hashmap.put("appMessage", parent.appMessage);
                hashmap.put("appContext", parent.appContext);
                hashmap.put("customMessage", parent.customMessage);
                hashmap.put("receiverUri", receiverUri);
                hashmap.put("displayName", appinfo.displayName);
                // The validity string itself is passed on under the valid key.
                hashmap.put("valid", s);
                message.obj = hashmap;
                parent.handler.sendMessage(message);
                flag = true;
            }
        } else
        {
            flag = false;
        }
        return flag;
    }
}
