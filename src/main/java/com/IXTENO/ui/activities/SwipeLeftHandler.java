/*
 * Maps a right swipe or a single tap to the activity's swipe action; left swipes keep the base
 * class's empty hook.
 */
package com.IXTENO.ui.activities;

final class SwipeLeftHandler extends GestureActions {
    final SlidingMenuActivity activity;

    /**
     * The base constructor stores the same activity; this class keeps its own reference as well.
     */
    SwipeLeftHandler(SlidingMenuActivity activity2) {
        super(activity2, (byte) 0);
        this.activity = activity2;
    }

    @Override // com.IXTENO.ui.activities.GestureActions
    public final void onSwipeRight() {
        this.activity.onSwipeAction();
    }

    @Override // com.IXTENO.ui.activities.GestureActions
    public final void onSingleTap() {
        this.activity.onSwipeAction();
    }
}
