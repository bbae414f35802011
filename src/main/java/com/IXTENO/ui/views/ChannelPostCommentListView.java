/*
 * Comment list of the post view screen. When its height shrinks while scrollOnSizeChange is set,
 * it refreshes the hosting activity's comment adapter, drops focus and posts a
 * CommentListScrollRunnable. Its context must be a ViewChannelPostActivity for that path to run.
 */
package com.IXTENO.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ListView;

import com.IXTENO.ui.activities.ViewChannelPostActivity;

/**
 * ViewChannelPost activity comment list view.
 */
public class ChannelPostCommentListView extends ListView {

    /**
     * False by default; the shrink handling below runs only while this is set to true.
     */
    public boolean scrollOnSizeChange;

    public ChannelPostCommentListView(Context context) {
        super(context);
    }

    public ChannelPostCommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChannelPostCommentListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        Log.d("CommentListView", "onSizeChanged, oldh: " + oldh + ", h: " + h + ", mScrollOnSizeChange: " + scrollOnSizeChange);
        // The base size handling runs first, so the list has its new size before the adapter
        // refresh.
        super.onSizeChanged(w, h, oldw, oldh);
        // Only a shrink triggers this, e.g. oldh 1200 to h 700; growing or keeping the same height
        // does nothing.
        if (scrollOnSizeChange && oldh > h ) {
            ((ViewChannelPostActivity) getContext()).commentAdapter.notifyDataSetChanged();
            clearFocus();
            // Posting queues the scroll on the view's message queue, so it runs after this size
            // change has been handled.
            post(new CommentListScrollRunnable(this));
        }
    }
}
