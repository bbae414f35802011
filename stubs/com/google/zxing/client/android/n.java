// Stand-in for the beep-and-vibrate helper of ZXing's Barcode Scanner app (not served). Sound and
// vibration are device features: this stand-in plays nothing.
package com.google.zxing.client.android;

import android.app.Activity;

public final class n {
    private boolean open;

    public n(Activity activity) {
    }

    /** Releases the sound. */
    public void b() {
        open = false;
    }

    /** Reads the beep settings and prepares the sound. */
    public void c() {
        open = true;
    }

    /** Closes the helper for good. */
    public void d() {
        open = false;
    }
}
