/*
 * Waits for a partner token response and, once a token arrives, opens the partner app through an
 * ACTION_VIEW intent. The intent's URI carries the registerResponse path, the id, the optional
 * context and the token. RegisterHandler creates this listener with the data from the register
 * click. After a successful launch the partner app is marked registered in the store. Whenever the
 * response holds a token, the finally block unregisters the listener, whether the launch worked or
 * failed.
 */
package com.IXTENO.util;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.model.AppInfo;
import com.IXTENO.nativeservice.ShuntListener;
import com.IXTENO.nativeservice.ShuntMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ShuntListener for Partner App invocation token
 */
final class InvokeTokenListener implements ShuntListener {
    /**
     * The handler's clickData supplies the Context used for startActivity.
     */
    final RegisterHandler handler;
    final String invokeUrl;
    final String bbmId;
    final String appContext;
    final AppInfo partnerApp;

    InvokeTokenListener(RegisterHandler handler, String invokeUrl, String bbmId, String appContext, AppInfo partnerApp) {
        this.handler = handler;
        this.invokeUrl = invokeUrl;
        this.bbmId = bbmId;
        this.appContext = appContext;
        this.partnerApp = partnerApp;
    }

    @Override
    public final void onMessage(ShuntMessage message) {
        // Other message types, and token responses without a token, are ignored and leave the
        // listener registered.
        if (message.type.equals("generatePartnerTokenResponse")) {
            JSONObject payload = message.payload;
            if (payload.has("token")) {
                try {
                    String token = payload.get("token").toString();
                    Intent i = new Intent();
                    i.setAction(Intent.ACTION_VIEW);
                    String uriString = PartnerAppUtils.buildRegisterUri(invokeUrl, bbmId, appContext, token);
                    i.setData(Uri.parse(uriString));
                    BbmLog.logDebugMessage("Invoke TPA Uri: " + invokeUrl + " in " + PartnerAppUtils.class.getName());
                    handler.clickData.context.startActivity(i);
                    // Reached only if startActivity returned normally, so a failed launch never
                    // marks the partner as registered.
                    PartnerAppUtils.updatePartnerAppRegistered(partnerApp);
                } catch (JSONException e) {
                    BbmLog.logError(e);
                }catch(ActivityNotFoundException anfe) {
                    BbmLog.logInfoMessage("Invoke TPA failed in " + PartnerAppUtils.class.getName());
                    BbmLog.logError(anfe);
                } finally {
                    Alaska.getMessageModel().repository.connection.removeListener(this);
                }
            }
        }
    }

    @Override
    public final void onConnected() {
        // Nothing to do
    }
}
