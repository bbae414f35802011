package com.IXTENO.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Resets stats when touching the view.
 *
 */
final class FpsMeterTouchListener implements View.OnTouchListener {

    final FpsMeter meter;

    FpsMeterTouchListener(final FpsMeter meter) {
        this.meter = meter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Reset if ACTION_DOWN is detected
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            meter.resetStats();
            // Only ACTION_DOWN is consumed; all other actions return false.
            return true;
        }
        return false;
    }
}
