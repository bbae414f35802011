/*
 * Toggles the ConversationActivity's menuSwipeEnabled flag around each gesture on the share view;
 * the view's context must be a ConversationActivity or the cast throws.
 */
package com.IXTENO.ui;

import android.view.MotionEvent;
import android.view.View;

import com.IXTENO.ui.activities.ConversationActivity;

final class BrirotoTouchListener implements View.OnTouchListener {
    final QuickShareBrirotoView brirotoView;
    
    BrirotoTouchListener(QuickShareBrirotoView view)
    {
        brirotoView = view;
    }
    
    @Override
    public final boolean onTouch(View v, MotionEvent event)
    {
        // Activity touch handling is off while a finger is on this view.
        if(event.getAction() == MotionEvent.ACTION_DOWN)
        {
            ((ConversationActivity)brirotoView.context).menuSwipeEnabled = false;
        } else
        if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
        {
            ((ConversationActivity)brirotoView.context).menuSwipeEnabled = true;
        }
        // Returning false leaves the event unconsumed, so the view and its parents still receive
        // it.
        return false;
    }
}
