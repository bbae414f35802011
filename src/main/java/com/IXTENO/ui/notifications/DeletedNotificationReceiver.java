/*
 * Handles the delete broadcast that ChatNotifier attaches to chat notifications. Each dismissal
 * clears every listener's items so they are not posted again; the receiver cancels nothing itself.
 */
package com.IXTENO.ui.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.IXTENO.BbmLog;

final class DeletedNotificationReceiver extends BroadcastReceiver {

	final ChatNotifier chatNotifier;

	DeletedNotificationReceiver(ChatNotifier chatNotifier) {
		this.chatNotifier = chatNotifier;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		BbmLog.logInfoMessage("Received broadcast about deleted notification: %s", intent);
		chatNotifier.removeAllNotifications();
	}
}
