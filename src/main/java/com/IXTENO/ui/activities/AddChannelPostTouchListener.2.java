package com.IXTENO.ui.activities;

import android.view.MotionEvent;
import android.view.View;

final class AddChannelPostTouchListener
    implements android.view.View.OnTouchListener
{

    public final boolean onTouch(View v, MotionEvent event)
    {
        activity.resetEmoticonState();
        // Returns false so the touch still reaches the view's own handling after the emoticon
        // reset.
        return false;
    }

    AddChannelPostTouchListener(AddChannelPostActivity activity1)
    {
        super();
        activity = activity1;
    }

    final AddChannelPostActivity activity;
}
