// Stand-in for the barcode scanner screen of ZXing's Barcode Scanner app (not served). The camera
// is a device that is not rebuilt: this screen scans nothing and returns "canceled".
package com.google.zxing.client.android;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
