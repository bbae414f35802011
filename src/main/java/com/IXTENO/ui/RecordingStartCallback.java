package com.IXTENO.ui;

/**
 * Single-method callback; RecordingStarter implements it and PlaybackPreparedListener invokes it.
 */
interface RecordingStartCallback {
    void onStart();
}
