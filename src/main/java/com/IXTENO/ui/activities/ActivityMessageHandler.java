/*
 * Shows alert dialogs from the handler's message queue. Each message's obj must be an
 * AlertDialog.Builder, which is passed to OpenInBbmActivity's non-cancelable dialog helper; any
 * other obj type throws ClassCastException.
 */
package com.IXTENO.ui.activities;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

final class ActivityMessageHandler extends Handler {
    final OpenInBbmActivity activity;

    ActivityMessageHandler(OpenInBbmActivity openInBbmActivity) {
        this.activity = openInBbmActivity;
    }

    /** Shows the dialog builder carried in the message. */
    @Override
    public final void handleMessage(Message message) {
        OpenInBbmActivity.showNonCancelableDialog(this.activity, (AlertDialog.Builder) message.obj);
    }
}
