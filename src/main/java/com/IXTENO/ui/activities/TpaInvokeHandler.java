/*
 * Opens the partner app once its token arrives: TpaRequestTask sends a message whose map holds the
 * app info and, for registered apps, a token, and this handler builds a view intent from the app's
 * invoke URL, the partner reg id, the context extra and that token.
 */
package com.IXTENO.ui.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.IXTENO.BbmLog;
import com.IXTENO.model.AppInfo;
import com.IXTENO.util.PartnerAppUtils;

import java.util.HashMap;

final class TpaInvokeHandler extends Handler {

    final long partnerId;
    final String context;
    final ShareItemClickListener outer;

    TpaInvokeHandler(final ShareItemClickListener outer, final long partnerId, final String context) {
        this.outer = outer;
        this.partnerId = partnerId;
        this.context = context;
    }

    @Override
    public final void handleMessage(final Message message) {
        // The map has no token entry for unregistered apps, so token is null in that case.
        final HashMap<?, ?> byId = (HashMap<?, ?>) message.obj;
        final AppInfo appInfo = (AppInfo) byId.get("partnerApp");
        final String token = (String) byId.get("token");
        final String partnerId = Long.toString(this.partnerId);
        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        final String uriStr = PartnerAppUtils.buildInvokeUri(appInfo.invokeUrl, partnerId, context, token);
        intent.setData(Uri.parse(uriStr));
        // The full URI carries the token, so only the base URL is logged
        BbmLog.logDebugMessage("Invoke TPA Uri: " + appInfo.invokeUrl + " in " + ShareActivity.class.getName());
        // A URI that no activity can handle is logged instead of crashing.
        try {
            this.outer.activity.startActivity(intent);
        } catch (final ActivityNotFoundException e) {
            BbmLog.logInfoMessage("Invoke TPA failed in " + ShareActivity.class.getName());
            BbmLog.logError(e);
        }
        // The share activity finishes whether or not the launch succeeded.
        this.outer.activity.finish();
    }
}
