// Stand-in for the camera manager of ZXing's Barcode Scanner app (not served). The camera is a
// device that is not rebuilt here: opening it fails with an IOException.
package com.google.zxing.client.android.a;

import android.app.Application;
import android.view.SurfaceHolder;

import java.io.IOException;

public final class e {
    private int frameWidth;
    private int frameHeight;
    private boolean torch;

    public e(Application application) {
    }

    /** Whether the camera is open; never, here. */
    public boolean a() {
        return false;
    }

    /** Opens the camera onto the surface; there is no camera, so this always throws. */
    public void a(SurfaceHolder holder) throws IOException {
        throw new IOException("No camera available");
    }

    /** Sets the size of the scanning frame. */
    public void a(int width, int height) {
        frameWidth = width;
        frameHeight = height;
    }

    /** Turns the torch on or off. */
    public void a(boolean on) {
        torch = on;
    }

    /** Closes the camera. */
    public void b() {
    }

    /** Stops the camera preview. */
    public void d() {
    }
}
