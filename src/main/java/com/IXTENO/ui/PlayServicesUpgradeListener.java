package com.IXTENO.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.IXTENO.BbmLog;

/**
 * The upgrade button shown when location sharing lacks Google Play services: opens the store page
 * of Google Play services. Without an app to show it, the click is only logged.
 */
final class PlayServicesUpgradeListener implements View.OnClickListener {
    final QuickShareBrirotoView view;

    PlayServicesUpgradeListener(QuickShareBrirotoView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.gms"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            this.view.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            BbmLog.logError(e);
        }
    }
}
