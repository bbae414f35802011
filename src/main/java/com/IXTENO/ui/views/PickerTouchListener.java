/*
 * Turns touches on the picker dial into a chosen duration. Each down or move event selects one of
 * six durations by the touch's angle around the view centre. The listener always returns true, so
 * it consumes every event.
 */
package com.IXTENO.ui.views;

import android.view.MotionEvent;
import android.view.View;

final class PickerTouchListener implements View.OnTouchListener{

    PickerTouchListener(EphemeralPickerView pager){
        this.pager = pager;
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            // Only move and down events pick a value. Other events are consumed without
            // changing anything.
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_DOWN:
                float x = motionEvent.getX();
                float y = motionEvent.getY();
                // angle of the touch around the view's centre picks one of six sectors
                double radians = Math.atan2(x - (float) view.getWidth() / 2.0F, (float) view.getHeight() / 2.0F - y);
                // atan2(dx, -dy) measures clockwise from straight up. Angles from 0 to pi/3 pick
                // durations[0], and later sectors continue clockwise to durations[2] just before
                // six o'clock. The left half runs from durations[3] through durations[5]. An angle
                // of exactly pi picks nothing.
                if (radians < -2.0943951023931953D)
                    pager.setValue(pager.durations[3]);
                else if (radians < -1.0471975511965976D)
                    pager.setValue(pager.durations[4]);
                else if (radians < 0.0D)
                    pager.setValue(pager.durations[5]);
                else if (radians < 1.0471975511965976D)
                    pager.setValue(pager.durations[0]);
                else if (radians < 2.0943951023931953D)
                    pager.setValue(pager.durations[1]);
                else if (radians < 3.141592653589793D)
                    pager.setValue(pager.durations[2]);
        }
        return true;
    }



    final EphemeralPickerView pager;
}
