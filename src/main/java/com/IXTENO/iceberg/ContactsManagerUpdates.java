/*
 * Receives the broadcast whose PendingIntent IcebergManager.scheduleAndFetch sets or cancels as an
 * alarm, and responds by calling Alaska.stopIceberg.
 */
package com.IXTENO.iceberg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.IXTENO.Alaska;

public class ContactsManagerUpdates extends BroadcastReceiver
{
    @Override
    public void onReceive(final Context context, final Intent intent)
    {
        Alaska.getInstance();
        Alaska.stopIceberg();
    }
}
