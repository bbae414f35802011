/*
 * Starts a photo capture in the group conversation whenever the quick-share camera view reports a
 * state change. The boolean state is not looked at, so either value takes a picture.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.BbmLog;
import com.IXTENO.ui.QuickShareCameraListener;

final class CameraSelectListener implements QuickShareCameraListener {
    final GroupConversationActivity activity;

    CameraSelectListener(GroupConversationActivity groupConversationActivity) {
        this.activity = groupConversationActivity;
    }

    @Override
    public final void onStateChanged(boolean z) {
        BbmLog.logWarningMessage("quickShareCameraView Clicked or Selected", GroupConversationActivity.class);
        this.activity.takePicture();
    }
}
