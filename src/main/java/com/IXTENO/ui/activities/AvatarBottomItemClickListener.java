package com.IXTENO.ui.activities;

import com.IXTENO.model.DataStore;
import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.model.NoOpRequest;

final class AvatarBottomItemClickListener implements View.OnClickListener {
    AvatarBottomItemClickListener(AvatarViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BbmLog.logGestureEvent("bottom item onItemClick", AvatarViewerActivity.class);
        // The menu is hidden before the request is sent. avatarManager must be a DataStore,
        // or the cast throws.
        this.activity.slidingMenuHelper.slidingMenu.showContent(true);
        ((DataStore) this.activity.avatarManager).evict(NoOpRequest.requestChangeAvatar("", ""));
    }

    final AvatarViewerActivity activity;
}
