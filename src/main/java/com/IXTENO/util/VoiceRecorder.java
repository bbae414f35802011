/*
 * Holds an optional MediaRecorder and output file, a recording flag and a start time, and enforces
 * a two-minute limit by polling. stopIfExpired either notifies the listener and stops recording,
 * or posts a RecorderCheckTask that calls it again 100 ms later, so the check repeats until the
 * limit passes.
 */
package com.IXTENO.util;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.google.common.base.Optional;

import java.io.File;

public final class VoiceRecorder {
    public final Context context;
    private final Handler handler;
    public RecorderListener listener;
    public Optional<MediaRecorder> recorder;
    public boolean recording;
    public long startTime;
    public Optional<File> outputFile;

    public VoiceRecorder(Context context) {
        this.recorder = Optional.absent();
        // The handler is bound to the constructing thread's looper, so the object must be created
        // on a thread that has one, such as the main thread.
        this.handler = new Handler(Looper.myLooper());
        this.outputFile = Optional.absent();
        this.recording = false;
        this.context = context;
    }

    /**
     * Releases the recorder and clears the reference; a second call does nothing.
     */
    public final void releaseRecorder() {
        if (this.recorder.isPresent()) {
            this.recorder.get().release();
            this.recorder = Optional.absent();
        }
    }

    public final void stopRecording() {
        if ((this.recorder.isPresent()) && (this.recording)) {
            MediaRecorder recorder = this.recorder.get();
            try {
                // stop() runs only while recording; afterwards reset then release frees the
                // recorder.
                recorder.stop();
            } catch (RuntimeException ex) {
                // stop() may throw if nothing was recorded; ignored
            }
            this.recording = false;
            recorder.reset();
            recorder.release();
        }
        this.recorder = Optional.absent();
    }

    public final void stopIfExpired() {
        // The limit is 120,000 ms, two minutes, measured from startTime.
        if (System.currentTimeMillis() - this.startTime > 120000L) {
            if (this.listener != null) {
                this.listener.onTimeout();
            }
            stopRecording();
            return;
        }
        // Each check that finds time remaining schedules the next one on the same handler.
        this.handler.postDelayed(new RecorderCheckTask(this), 100L);
    }
}
