/*
 * Opens the full-size group picture in ImageViewerActivity when a touch gesture on the view ends.
 */
package com.IXTENO.ui.activities;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

final class CommentTouchListener
    implements android.view.View.OnTouchListener
{

    final GroupPictureCommentsActivity activity;

    CommentTouchListener(GroupPictureCommentsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        // The viewer opens once per gesture, on up, rather than on
        // down or move.
        if(motionevent.getAction() == MotionEvent.ACTION_UP)
        {
            Intent intent = new Intent(activity, ImageViewerActivity.class);
            intent.putExtra("extra_image_path", activity.groupPicture.picturePathFullsize);
            activity.startActivity(intent);
        }
        // Returning true for every action consumes the whole gesture, and that is what lets this
        // listener receive the later ACTION_UP.
        return true;
    }
}
