/*
 * MediaPlayer subclass that exposes playback state as observable values for the current path, a
 * playing flag and the progress position, and drives progress through a ProgressTask. Starting a
 * progress task first cancels any earlier one. stop, completion and resetState all clear the
 * fields, cancel the task and zero progress. A static helper measures a voice note's duration with
 * a separate, short-lived MediaPlayer.
 */
package com.IXTENO.util;

import android.media.MediaPlayer;
import android.os.AsyncTask;

import com.IXTENO.BbmLog;
import com.IXTENO.model.FileTransfer;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

public final class VoiceNotePlayer extends MediaPlayer implements MediaPlayer.OnCompletionListener {
    public ObservableValue<String> currentPath;
    public ObservableValue<Boolean> playing;
    public ObservableValue<Integer> progress;

    /**
     * At most one progress task is kept; it is null when none is running.
     */
    private AsyncTask<Void, Integer, Void> progressTask;

    public VoiceNotePlayer() {
        this.currentPath = new ObservableValue<>("");
        this.playing = new ObservableValue<>(false);
        this.progress = new ObservableValue<>(0);
        // Registers itself so that the end of playback resets the observable state.
        setOnCompletionListener(this);
    }

    @Override
    public final void stop() {
        // State is reset before super.stop(), so observers are cleared even when stop throws
        // IllegalStateException, which is logged and swallowed.
        resetState();
        try {
            super.stop();
        } catch (IllegalStateException ex) {
            BbmLog.logErrorMessage(new StringBuilder("Error playing voice note stop: ").append(ex.toString()).toString(), new Object[0]);
        }
    }

    @Override
    public final void onCompletion(MediaPlayer player) {
        BbmLog.logInfoMessage(new StringBuilder("progresstime : ").append(getCurrentPosition()).toString());
        resetState();
    }

    public final void cancelProgressTask() {
        if (progressTask != null) {
            // Passing true interrupts the task's sleep, ending its polling loop.
            progressTask.cancel(true);
            progressTask = null;
        }
    }

    public final void startProgressTask() {
        cancelProgressTask();
        // The duration is captured once when the task starts, so the player must already have
        // valid media.
        progressTask = new ProgressTask(this, getDuration());
        progressTask.execute(new Void[0]);
    }

    public final void resetState() {
        playing.set(false);
        currentPath.set("");
        cancelProgressTask();
        progress.set(0);
    }

    /**
     * Get the voice note's duration
     *
     * @param fileTransfer the file transfer holding the voice note's path
     * @return the duration or 0 if error
     */
    public static int getVoiceNoteDuration(FileTransfer fileTransfer) {
        int duration;
        MediaPlayer mPlayer = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(fileTransfer.path);
            FileDescriptor fd = fis.getFD();

            // Query the duration with a separate MediaPlayer
            mPlayer = new MediaPlayer();
            mPlayer.setDataSource(fd);
            mPlayer.prepare();
            duration = mPlayer.getDuration();
            mPlayer.stop();
            mPlayer.release();
        } catch (Exception ex) {
            BbmLog.logErrorMessage(new StringBuilder("Error getting voice note duration").append(ex.toString()).toString(), new Object[0]);
            duration = 0;
            if (mPlayer != null) {
                mPlayer.release();
            }
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ex) {
                    BbmLog.logError(ex);
                }
            }
        }

        return duration;
    }
}
