/*
 * Turns seek bar movement into a progress fraction for the audio progress bar's time listener.
 */
package com.IXTENO.ui;

import android.widget.SeekBar;

final class AudioProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    final AudioProgressBar progressBar;

    AudioProgressSeekListener(AudioProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
        // Only user drags are reported, not programmatic progress changes; for example, value 30
        // with max 120 reports 0.25.
        if (fromUser && this.progressBar.timeListener != null) {
            this.progressBar.timeListener.onProgress(((float) value / this.progressBar.progressBar.getMax()));
        }
    }
}
