/*
 * Collapses the lower input panel when the root view of the comments screen is clicked.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;

final class RootClickListener
    implements android.view.View.OnClickListener
{

    final GroupPictureCommentsActivity activity;

    RootClickListener(GroupPictureCommentsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        BbmLog.logGestureEvent("rootView Clicked", GroupPictureCommentsActivity.class);
        activity.inputPanel.hideLowerPanel();
    }
}
