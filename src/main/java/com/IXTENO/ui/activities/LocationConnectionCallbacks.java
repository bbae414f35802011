package com.IXTENO.ui.activities;

import android.os.Bundle;

import com.IXTENO.BbmLog;
import com.google.android.gms.common.GooglePlayServicesClient;

/**
 * Logs the location client's connection changes. shareCurrentLocation asks the client whether it
 * is connected, so nothing waits on these calls.
 */
final class LocationConnectionCallbacks implements GooglePlayServicesClient.ConnectionCallbacks {
    final ConversationActivity activity;

    LocationConnectionCallbacks(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        BbmLog.logInfoMessage("Location client connected", ConversationActivity.class);
    }

    @Override
    public void onDisconnected() {
        BbmLog.logInfoMessage("Location client disconnected", ConversationActivity.class);
    }
}
