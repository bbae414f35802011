/*
 * Scrolls the comment list so the row at the activity's comment count sits at the top, then clears
 * scrollOnSizeChange. The list's context must be a ViewChannelPostActivity for the cast to
 * succeed.
 */
package com.IXTENO.ui.views;

import android.util.Log;

import com.IXTENO.ui.activities.ViewChannelPostActivity;

final class CommentListScrollRunnable implements Runnable {

    CommentListScrollRunnable(ChannelPostCommentListView p) {
        list = p;
    }

    public void run() {
        int position = ((ViewChannelPostActivity)list.getContext()).commentCount;
        Log.d("jdoe", "onSizeChanged, setSelection to position: " + position);
        list.setSelectionFromTop(position, 0);
        list.scrollOnSizeChange = false;
    }

    final ChannelPostCommentListView list;
}
