/*
 * Runnable posted on the recorder's handler that asks the VoiceRecorder to stop if its time limit
 * has passed.
 */
package com.IXTENO.util;

final class RecorderCheckTask
        implements Runnable {
    final VoiceRecorder recorder;

    RecorderCheckTask(VoiceRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public final void run() {
        this.recorder.stopIfExpired();
    }
}
