/*
 * Opens a partner app when its message row is tapped. It reads the holder's tpaApp and
 * textContext, which TpaContentHolder.bindMessage sets before attaching this listener. For a
 * verified app, an ACTION_VIEW intent on the app's invoke URL is first checked for a handler; if
 * none resolves, a not-installed dialog is shown. Otherwise the URL is rebuilt with the encoded
 * context and the activity is started in a new task. An unverified app shows an error dialog, but
 * only when a partner app id is present.
 */
package com.IXTENO.ui.messages;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.util.PartnerAppUtils;

final class TpaClickHandler implements View.OnClickListener {
    final TpaContentHolder holder;
    /**
     * Used only in the unverified branch, to decide whether to show the error dialog.
     */
    final String partnerAppId;

    TpaClickHandler(TpaContentHolder holder, String partnerAppId) {
        this.holder = holder;
        this.partnerAppId = partnerAppId;
    }

    @Override
    public final void onClick(View view) {
        BbmLog.logDebugMessage("TpaContentMessageHolder clicked", TpaContentHolder.class);
        // Only a verified app is launched.
        if (holder.tpaApp.verification == com.IXTENO.util.TriState.YES) {

            try {
                // Without a text context a tap on a verified app does nothing.
                if (holder.textContext != null) {
                    String encodedFilters = PartnerAppUtils.getContext(holder.textContext);
                    Intent tpaIntent = new Intent();
                    tpaIntent.setAction(Intent.ACTION_VIEW);
                    String tpaAppInvokeUrl = holder.tpaApp.invokeUrl;
                    tpaIntent.setData(Uri.parse(tpaAppInvokeUrl));

                    // Resolution is tested with the plain invoke URL, before the encoded context
                    // is appended.
                    if (!PartnerAppUtils.isIntentResolvable(Alaska.getInstance().getApplicationContext(), tpaIntent)) {
                        BbmLog.logDebugMessage("TPA: app is not installed: " + holder.tpaApp.displayName +
                                " in " + TpaContentHolder.class.getName());
                        PartnerAppUtils.showNotInstalledDialog(holder.context, holder.tpaApp.displayName, holder.tpaApp.installUrl);
                    } else {
                        String tpaAppFinalUrl = PartnerAppUtils.buildDeviceMessageUri(
                                holder.tpaApp.invokeUrl, encodedFilters);
                        tpaIntent.setData(Uri.parse(tpaAppFinalUrl));

                        // NEW_TASK lets startActivity succeed when holder.context is not an
                        // Activity.
                        tpaIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        BbmLog.logDebugMessage("Invoke TPA Uri: " + tpaAppFinalUrl + " in " +
                                TpaContentHolder.class.getName());
                        holder.context.startActivity(tpaIntent);
                    }
                }
            } catch (ActivityNotFoundException e) {
                BbmLog.logErrorMessage("Error trying to invoke url for partner appid: " +
                        holder.tpaApp.appId, e);
            }
        } else {
            if (!TextUtils.isEmpty(partnerAppId)) {
                PartnerAppUtils.showErrorDialog(holder.context,
                        holder.context.getString(R.string.partner_app_invalid_request_dialog_title));
            }
        }
    }
}
