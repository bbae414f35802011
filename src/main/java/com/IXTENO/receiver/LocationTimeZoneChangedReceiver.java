package com.IXTENO.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;

public class LocationTimeZoneChangedReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		BbmLog.logLifecycle("onReceive", LocationTimeZoneChangedReceiver.class);

		// The stored scheduled messages are updated first, so the reschedule that follows works
		// from the updated entries.
		Alaska.getMessageModel().updateScheduledMessages(Alaska.getMessageModel().getScheduledMessages(), context);

		Alaska.getMessageModel().rescheduleMessages(context);
	}
}
