/*
 * Receives the map posted by RegisterClickListener and registers an InvokeTokenListener carrying
 * those values on the message bus. It then requests a partner token for the app. Adding the
 * listener before the request means the token response arrives at a registered listener. The
 * handler passes itself so the listener can reach the click's Context.
 */
package com.IXTENO.util;

import android.os.Handler;
import android.os.Message;

import com.IXTENO.Alaska;
import com.IXTENO.model.AppInfo;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.NoOpRequest;

import java.util.Map;

/**
 * Helper Handler class for registering partner apps
 */

final class RegisterHandler extends Handler {
    final RegisterClickListener clickData;

    RegisterHandler(RegisterClickListener clickData) {
        this.clickData = clickData;
    }

    @Override
    public final void handleMessage(Message msg) {
        @SuppressWarnings("unchecked")
        Map<String, Object> data = (Map<String, Object>)msg.obj;

        final AppInfo partnerApp = (AppInfo)data.get("partnerApp");
        final String invokeUrl = (String)data.get("invokeUrl");
        final String bbmId = (String)data.get("bbmId");
        final String appContext = (String)data.get("appContext");

        InvokeTokenListener tokenListener = new InvokeTokenListener(this, invokeUrl, bbmId, appContext, partnerApp);
        Alaska.getMessageBus().addListener(tokenListener);
        ((DataStore)Alaska.getMessageModel()).evict(NoOpRequest.generatePartnerToken(partnerApp.appId));
    }
}
