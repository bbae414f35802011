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

		// The profile's time zone is sent again with the current sharing flag, then the locale.
		Alaska.getMessageModel().setTimezone(Alaska.getMessageModel().isLocationShared(), context);

		Alaska.getMessageModel().setLocale(context);
	}
}
