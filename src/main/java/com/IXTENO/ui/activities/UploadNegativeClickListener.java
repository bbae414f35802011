package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;

final class UploadNegativeClickListener
    implements android.view.View.OnClickListener
{

    final GroupPictureUploadActivity activity;

    UploadNegativeClickListener(GroupPictureUploadActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        BbmLog.logGestureEvent("mHeaderActionBar NegativeButton Clicked", GroupPictureUploadActivity.class);
        // The upload thread is interrupted first, then clearUploadThread runs, and only then does the
        // activity finish.
        activity.uploadThread.interrupt();
        GroupPictureUploadActivity.clearUploadThread(activity);
        activity.finish();
    }
}
