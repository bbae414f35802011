/*
 * Starts BbmService on each broadcast it receives, with a static timestamp limiting the starts.
 */
package com.IXTENO.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.BbmService;

public class ConnectivityChangeReceiver extends BroadcastReceiver {

	/**
	 * Holds the time of the last start in milliseconds. It is static, so it outlives each receiver
	 * instance. Its starting value of 0 lets the first broadcast start the service.
	 */
	private static long lastServiceStart = 0L;

	@Override
	public void onReceive(Context context, Intent intent) {
		BbmLog.logLifecycle("onReceive", ConnectivityChangeReceiver.class);

		// restart the service at most once every 15 seconds
		if (lastServiceStart + 15000 < System.currentTimeMillis())

		{
			Intent startIntent = new Intent(context, BbmService.class);
			startIntent.putExtra("com.IXTENO.BBMService.mock_service", Alaska.mockService);
			context.startService(startIntent);
			// The stamp is set after the start, so a broadcast 14 s later is skipped and one 16 s
			// later starts the service again.
			lastServiceStart = System.currentTimeMillis();
		}
	}
}
