/*
 * Watches raw touches on the group conversation to dismiss input and open the menu. ACTION_DOWN
 * records the start point; a later ACTION_UP, unless activity.highlightPending is set, is compared
 * with it to either clear focus and hide the lower panel on a nearly still tap, or call showMenu
 * on a rightward swipe.
 */
package com.IXTENO.ui.activities;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

final class ConversationTouchListener implements OnTouchListener {
    private float downX;
    private float upX;
    private float downY;
    private float upY;
    final GroupConversationActivity activity;

    ConversationTouchListener(final GroupConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent event) {
        // Up events are ignored while a highlight menu is pending.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.downX = event.getX();
            this.downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP && !activity.highlightPending) {
            this.upX = event.getX();
            this.upY = event.getY();

            if (activity.getWindow() != null && activity.getWindow().getCurrentFocus() != null) {
                // Vertical travel under 30 px counts as a tap: down at y=400 and up at y=420 gives
                // 20 and drops focus; a 60 px drag keeps it.
                if (Math.abs(upY - this.downY) < 30.0f) {
                    activity.inputPanel.hideLowerPanel();
                    activity.getWindow().getCurrentFocus().clearFocus();
                }
            }

            // Horizontal swipe to the right
            if (this.upX - this.downX > 200.0f &&
                    this.upY - this.downY < 50.0f &&
                    this.upY - this.downY > -50.0f) {

                // Example: down at (40, 300), up at (280, 320) gives dx 240 > 200 and dy 20 within
                // ±50, so the menu opens.
                activity.showMenu();
            }
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
