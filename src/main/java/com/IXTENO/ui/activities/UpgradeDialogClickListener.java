/*
 * Wraps another dialog click listener. A press of the positive button (which == -1,
 * DialogInterface.BUTTON_POSITIVE) opens the upgrade web page through an ACTION_VIEW intent and
 * never reaches the wrapped listener. Every other button is passed on to the wrapped listener.
 */
package com.IXTENO.ui.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class UpgradeDialogClickListener implements DialogInterface.OnClickListener {
    final Context context;
    final DialogInterface.OnClickListener listener;

    UpgradeDialogClickListener(Context context, DialogInterface.OnClickListener onClickListener) {
        this.context = context;
        this.listener = onClickListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == -1) {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("http://upgrade.example/static-pages/upgrade/index.html"));
            this.context.startActivity(intent);
            return;
        }
        this.listener.onClick(dialog, which);
    }
}
