/*
 * Logs an error when the Google Play services location client of a conversation screen fails to
 * connect; it neither inspects the failure result nor touches the held activity.
 */
package com.IXTENO.ui.activities;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;

import com.IXTENO.BbmLog;

final class ConnectionFailedListener implements GooglePlayServicesClient.OnConnectionFailedListener {
    final ConversationActivity activity;

    ConnectionFailedListener(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        BbmLog.logErrorMessage("Location client failed to connect", new Object[0]);
    }
}
