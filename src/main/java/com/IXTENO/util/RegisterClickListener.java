/*
 * Positive button of the register dialog. It packs the partner app, its invokeUrl, the user id and
 * the app context into a map, posts the map to a new RegisterHandler and cancels the dialog.
 * RegisterHandler reads the map back by the same key strings, so the keys must match in both
 * classes.
 */
package com.IXTENO.util;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.IXTENO.model.AppInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * OnClickListener for the partner app register button
 */
final class RegisterClickListener implements DialogInterface.OnClickListener {
    final Context context;
    final AppInfo partnerApp;
    final String bbmId;
    final String appContext;

    RegisterClickListener(Context context, AppInfo partnerApp, String bbmId, String appContext) {
        this.context = context;
        this.partnerApp = partnerApp;
        this.bbmId = bbmId;
        this.appContext = appContext;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Handler handler = new RegisterHandler(this);
        Message msg = handler.obtainMessage();
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("partnerApp", partnerApp);
        data.put("invokeUrl", partnerApp.invokeUrl);
        data.put("bbmId", bbmId);
        data.put("appContext", appContext);
        msg.obj = data;
        // The message is handled on the handler's looper after onClick returns, so the dialog is
        // cancelled before the token request goes out.
        handler.sendMessage(msg);
        dialog.cancel();
    }
}
