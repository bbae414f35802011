// Stand-in for a class of ZXing's Barcode Scanner app (not served) that the in-tree
// BatteryStatusMonitor registers for battery broadcasts: on battery power the idle task starts
// again, on a charger it stops.
package com.google.zxing.client.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

final class BatteryStatusReceiver extends BroadcastReceiver {
    private final BatteryStatusMonitor monitor;

    BatteryStatusReceiver(BatteryStatusMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            boolean onBattery = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) <= 0;
            if (onBattery) {
                monitor.restartTask();
            } else {
                monitor.cancelTask();
            }
        }
    }
}
