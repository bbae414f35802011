/*
 * Base class for gesture reactions; its swipe-left, swipe-right and single-tap hooks are empty, so
 * subclasses override only the gestures they use.
 */
package com.IXTENO.ui.activities;

abstract class GestureActions {
    final SlidingMenuActivity activity;

    private GestureActions(SlidingMenuActivity activity) {
        this.activity = activity;
    }

    /**
     * This is the only constructor callable outside the class; the byte argument is ignored.
     */
    GestureActions(SlidingMenuActivity activity2, byte b) {
        this(activity2);
    }

    public void onSwipeLeft() {
    }

    public void onSwipeRight() {
    }

    public void onSingleTap() {
    }
}
