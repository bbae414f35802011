package com.IXTENO.ui.activities;

import com.IXTENO.BbmLog;
import com.IXTENO.ui.QuickShareSelectListener;

final class CameraSelectListener implements QuickShareSelectListener {
    final GroupConversationActivity activity;

    CameraSelectListener(GroupConversationActivity groupConversationActivity) {
        this.activity = groupConversationActivity;
    }

    @Override
    public final void onStateChanged(boolean z) {
        BbmLog.logWarningMessage("quickShareCameraView Clicked or Selected", GroupConversationActivity.class);
        GroupConversationActivity.openCamera(this.activity);
    }
}
