/*
 * Maps the comment screen's panel callbacks to actions: reset closes the screen, index 0 swaps it
 * for the list items screen, and index 1 sends the comment.
 */
package com.IXTENO.ui.activities;

import android.content.Intent;

import com.IXTENO.ui.PanelCallbacks;

final class CommentMenuListener extends PanelCallbacks
{
    final GroupListsCommentActivity activity;

    CommentMenuListener(GroupListsCommentActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void onReset()
    {
        activity.finish();
    }

    @Override
    public final void onTimebombChanged(int i)
    {
        // Indexes other than 0 and 1 are ignored.
        switch(i)
        {
        default:
            return;

        case 0:
            // Passes on the same groupUri and listUri, then finishes so the comment screen leaves
            // the back stack.
            Intent intent = new Intent(activity, GroupListItemsActivity.class);
            intent.putExtra("groupUri", activity.groupUri);
            intent.putExtra("listUri", activity.listUri);
            activity.startActivity(intent);
            activity.finish();
            return;

        case 1:
            GroupListsCommentActivity.sendComment(activity);
            break;
        }
    }
}
