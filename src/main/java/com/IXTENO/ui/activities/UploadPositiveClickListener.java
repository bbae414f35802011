/*
 * Starts the activity's upload thread when the header action bar's positive button is clicked.
 * TitleTextWatcher enables that button only for a non-empty caption.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;

final class UploadPositiveClickListener
    implements android.view.View.OnClickListener
{

    final GroupPictureUploadActivity activity;

    UploadPositiveClickListener(GroupPictureUploadActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        BbmLog.logGestureEvent("mHeaderActionBar PositiveButton Clicked", GroupPictureUploadActivity.class);
        GroupPictureUploadActivity.startUploadThread(activity);
    }
}
