package com.IXTENO.ui.activities;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

/**
 * Opens the full picture viewer when a touch on the picture ends.
 */
final class CommentTouchListener
    implements android.view.View.OnTouchListener
{

    final GroupPictureCommentsActivity activity;

    CommentTouchListener(GroupPictureCommentsActivity grouppicturecommentsactivity)
    {
        activity = grouppicturecommentsactivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        // Action 1 is MotionEvent.ACTION_UP, so the viewer opens once per gesture rather than on
        // down or move.
        if(motionevent.getAction() == 1)
        {
            Intent intent = new Intent(activity, ImageViewerActivity.class);
            intent.putExtra("extra_image_path", activity.groupPicture.picturePathFullsize);
            activity.startActivity(intent);
        }
        // Returning true consumes every event, including ones that open nothing.
        return true;
    }
}
