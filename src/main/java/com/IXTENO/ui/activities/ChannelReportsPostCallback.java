/*
 * Handles the result of the flagged-post list request. Errors appear as a long toast. Success
 * marks posts loaded on the activity, refreshes the adapter's source and tells the adapter its
 * data changed, so rows waiting on that flag get bound.
 */
package com.IXTENO.ui.activities;

import android.widget.Toast;
import com.IXTENO.conversation.AbstractResultAdapter;
import com.IXTENO.ui.channelrequest.ChannelListHandler;
import com.IXTENO.util.ToastUtil;

final class ChannelReportsPostCallback extends ChannelListHandler {
    final ChannelReportsDataTask task;

    ChannelReportsPostCallback(ChannelReportsDataTask task) {
        super();
        this.task = task;
    }

    @Override
    public final void onListError(String error) {
        ToastUtil.showToast(this.task.activity, error, Toast.LENGTH_LONG);
    }

    @Override
    public final void onListLoaded() {
        ChannelReportsActivity.markPostsLoaded(this.task.activity);
        ((AbstractResultAdapter) this.task.activity.adapter.source).refresh();
        this.task.activity.adapter.notifyDataSetChanged();
    }
}
