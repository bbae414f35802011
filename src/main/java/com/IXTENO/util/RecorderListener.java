/*
 * Callback that VoiceRecorder invokes on its two-minute timeout, just before it stops recording.
 */
package com.IXTENO.util;

public abstract interface RecorderListener {
    public abstract void onTimeout();
}
