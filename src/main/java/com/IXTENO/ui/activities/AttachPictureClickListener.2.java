package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;

/**
 * Attach-picture button in quick share. It logs the click at warning level and then hands off to
 * the activity.
 */
final class AttachPictureClickListener implements View.OnClickListener {
    final GroupConversationActivity activity;

    AttachPictureClickListener(GroupConversationActivity groupConversationActivity) {
        this.activity = groupConversationActivity;
    }

    @Override
    public final void onClick(View view) {
        BbmLog.logWarningMessage("quickshare attach picture clicked", GroupConversationActivity.class);
        GroupConversationActivity.attachPicture(this.activity);
    }
}
