/*
 * Runnable that starts a partner money transfer once the receiver's contact profile is ready. It
 * waits on the profile future and rejects a profile with no URI through an error dialog. Then it
 * registers a token validity listener that fills an observable string, sends a partner token check
 * for the app id and token, and starts a check task that waits on that string and the partner
 * session. When the check task acts, it reads this object's handler and message fields.
 */
package com.IXTENO.ui.activities;

import android.os.Handler;
import android.text.TextUtils;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.CheckPartnerTokenRequest;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.DataStore;
import com.IXTENO.conversation.PartnerSession;
import com.IXTENO.util.ObservableValue;
import com.IXTENO.util.PartnerAppUtils;

final class MoneyTransferRunnable
    implements Runnable
{
    final MainActivity mainActivity;
    final com.google.common.util.concurrent.ListenableFuture future;
    final String regId;
    final String appMessage;
    final String customMessage;
    final String appId;
    final String appToken;
    final String suffix;
    final Handler handler;
    final String appContext;

    MoneyTransferRunnable(MainActivity mainactivity, com.google.common.util.concurrent.ListenableFuture contactfuture, String s, String s1, String s2, 
            String s3, String s4, String s5, Handler handler1, String s6)
    {
        super();
        mainActivity = mainactivity;
        future = contactfuture;
        regId = s;
        appMessage = s1;
        customMessage = s2;
        appId = s3;
        appToken = s4;
        suffix = s5;
        handler = handler1;
        appContext = s6;
    }

    @Override
    public final void run()
    {
        ContactProfile contactprofile;
        try
        {
            // get() blocks until the future completes; a failed or interrupted future is logged
            // and the transfer stops.
            contactprofile = (ContactProfile)future.get();
        }
        catch(Exception exception)
        {
            BbmLog.logError(exception);
            return;
        }
        String s = contactprofile.uri;
        if(TextUtils.isEmpty(s))
        {
            PartnerAppUtils.showErrorDialog(mainActivity, mainActivity.getString(R.string.partner_app_invalid_request_dialog_title));
            return;
        }
        BbmLog.logDebugMessage((new StringBuilder()).append("TPA: MONEY TRANSFER receiver RegId: ").append(regId).append(" |  message: ").append(appMessage).append(" | customMessage: ").append(customMessage).append(" | appId: ").append(appId).append(" in ").append(MainActivity.class.getName()).toString());
        // Starts empty; the check task treats empty as no answer yet.
        ObservableValue observablevalue = new ObservableValue("");
        // The listener is registered before the request is sent so that the reply cannot arrive
        // unobserved.
        Alaska.getMessageBus().addListener(PartnerAppUtils.createTokenValidityListener(observablevalue));
        BbmdsModel bbmdsmodel = Alaska.getMessageModel();
        String s1 = appId;
        // The request cookie is the registration id followed by the suffix; for example, id abc
        // and suffix -1 give abc-1.
        String s2 = appToken;
        ((DataStore)bbmdsmodel).evict((new CheckPartnerTokenRequest(s1, s2)).withCookie((new StringBuilder()).append(regId).append(suffix).toString()));
        PartnerSession partnersession = new PartnerSession(appId);
        (new MoneyTransferCheckTask(this, partnersession, observablevalue, s)).start();
    }
}
