/*
 * Sends the typed comment when Enter is released in the comment field and pauses the hide timer on
 * each key event.
 */
package com.IXTENO.ui.activities;

import android.view.KeyEvent;
import android.view.View;

final class PictureCommentEnterKeyListener
    implements android.view.View.OnKeyListener
{

    final GroupPictureCommentsActivity activity;

    PictureCommentEnterKeyListener(GroupPictureCommentsActivity grouppicturecommentsactivity)
    {
        activity = grouppicturecommentsactivity;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyevent)
    {
        // The timer stops on every key, including ones not consumed, and is restarted only after a
        // send.
        activity.stopHideTimer();
        // With no message text, Enter is not consumed.
        if(activity.hasMessageText() && keyevent.getAction() == KeyEvent.ACTION_UP && i == KeyEvent.KEYCODE_ENTER)
        {
            GroupPictureCommentsActivity.sendComment(activity);
            activity.restartHideTimer();
            return true;
        } else
        {
            return false;
        }
    }
}
