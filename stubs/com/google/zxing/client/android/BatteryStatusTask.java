// Stand-in for a class of ZXing's Barcode Scanner app (not served) that the in-tree
// BatteryStatusMonitor runs: a background task that waits while the scanner is idle. Nothing is
// timed out here; it only waits until cancelled.
package com.google.zxing.client.android;

import android.os.AsyncTask;

final class BatteryStatusTask extends AsyncTask<Object, Object, Object> {
    private final BatteryStatusMonitor monitor;

    BatteryStatusTask(BatteryStatusMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return null;
    }
}
