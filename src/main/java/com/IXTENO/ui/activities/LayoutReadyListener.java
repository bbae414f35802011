/*
 * Starts the activity's worker thread after the upload image view's first global layout.
 */
package com.IXTENO.ui.activities;

import android.view.ViewTreeObserver;

final class LayoutReadyListener
    implements android.view.ViewTreeObserver.OnGlobalLayoutListener
{

    final GroupPictureUploadActivity activity;

    LayoutReadyListener(GroupPictureUploadActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout()
    {
        // Removing itself first makes this run only once. The NEW check skips start on a thread
        // that has already started, since a second start throws.
        activity.uploadImageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        if(activity.workerThread != null && activity.workerThread.getState() == Thread.State.NEW)
        {
            activity.workerThread.start();
        }
    }
}
