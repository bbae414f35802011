package com.IXTENO.util.barcode;

/**
 * Where the scanner screen's CaptureHandler stands: showing the camera preview and decoding,
 * holding a decoded result, or stopped for good.
 */
public enum CaptureState {
    PREVIEW,
    SUCCESS,
    DONE
}
