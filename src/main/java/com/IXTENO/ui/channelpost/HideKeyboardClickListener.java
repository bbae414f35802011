/*
 * Click handler for reply rows: it logs the tap as a warning and tells the ViewChannelPostActivity
 * to show its footer, without touching the adapter.
 */
package com.IXTENO.ui.channelpost;

import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.ui.activities.ViewChannelPostActivity;

final class HideKeyboardClickListener implements View.OnClickListener {
    final ChannelPostCommentAdapter adapter;
    final ViewChannelPostActivity activity;

    HideKeyboardClickListener(ChannelPostCommentAdapter adapter, ViewChannelPostActivity activity) {
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        BbmLog.logWarningMessage("hideKeyboardListener Clicked", ChannelPostCommentAdapter.class);
        activity.setFooterVisibility(true);
    }
}
