package com.IXTENO.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Hands a store tile's or header label's touches to its gesture detector, which recognises the
 * tap. Sticker tiles, app tiles and the grid header share it.
 */
final class StickerTouchListener implements View.OnTouchListener {
    final View view;
    final GestureDetector gestureDetector;

    StickerTouchListener(View view, GestureDetector gestureDetector) {
        this.view = view;
        this.gestureDetector = gestureDetector;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Consumed, so the detector also receives the rest of the gesture after the down event.
        return true;
    }
}
