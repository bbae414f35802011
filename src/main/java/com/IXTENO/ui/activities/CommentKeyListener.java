/*
 * Lets the Enter key send a comment from the message field of GroupListsCommentActivity.
 */
package com.IXTENO.ui.activities;

import android.view.KeyEvent;
import android.view.View;

final class CommentKeyListener
    implements android.view.View.OnKeyListener
{
    final GroupListsCommentActivity activity;

    CommentKeyListener(GroupListsCommentActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyevent)
    {
        // Returns true only when a comment was sent; Enter on an empty field, key-down events and
        // other keys return false, so the view still handles them itself.
        boolean handled = true;
        // Enter released with text present sends the comment
        if(activity.messageInput.length() > 0 && keyevent.getAction() == KeyEvent.ACTION_UP && i == KeyEvent.KEYCODE_ENTER)
            GroupListsCommentActivity.sendComment(activity);
        else
            handled = false;
        return handled;
    }
}
