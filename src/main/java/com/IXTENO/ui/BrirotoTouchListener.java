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
        // Action 0 is down and 1 is up, so activity touch handling is off while a finger is on
        // this view.
        if(event.getAction() == 0)
        {
            ((ConversationActivity)brirotoView.context).menuSwipeEnabled = false;
        } else
        if(event.getAction() == 1 || event.getAction() == MotionEvent.ACTION_CANCEL)
        {
            ((ConversationActivity)brirotoView.context).menuSwipeEnabled = true;
        }
        // Returning false leaves the event to the view's own handlers.
        return false;
    }
}
