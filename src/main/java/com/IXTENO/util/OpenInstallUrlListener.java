/*
 * Dialog button listener that passes the stored install URL to PartnerAppUtils.openInstallUrl.
 * That method opens the URL in a new task and only logs if nothing can handle it.
 */
package com.IXTENO.util;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Opens the partner app install URL
 */
final class OpenInstallUrlListener implements DialogInterface.OnClickListener {
    final Context context;
    final String installUrl;

    OpenInstallUrlListener(Context context, String installUrl) {
        this.context = context;
        this.installUrl = installUrl;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PartnerAppUtils.openInstallUrl(context, installUrl);
    }
}
