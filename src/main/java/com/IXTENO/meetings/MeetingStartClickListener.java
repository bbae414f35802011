/*
 * Handles the OK button of the start-meeting dialog shown during a call. It ends the current call
 * through CallManager, then asks the meetings service for a PMI number, passing the stored
 * receiver that handles the reply.
 */
package com.IXTENO.meetings;

import android.content.Context;
import android.content.DialogInterface;
import android.os.ResultReceiver;

import com.IXTENO.call.CallManager;

final class MeetingStartClickListener implements DialogInterface.OnClickListener {
    final ResultReceiver receiver;
    final Context context;

    MeetingStartClickListener(Context context, ResultReceiver receiver) {
        this.context = context;
        this.receiver = receiver;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Hang up BBM call first before start the Meeting
        CallManager.getInstance(context).hangUp();

        MeetingUtil.startMeetingsService(context, receiver);
    }
}
