/*
 * Handles a click on the avatar of the own-profile screen: it logs the gesture against
 * OwnProfileActivity and starts AvatarViewerActivity with the profile activity as context.
 */
package com.IXTENO.ui.activities;

import android.content.Intent;
import android.view.View;

import com.IXTENO.BbmLog;

final class AvatarClickListener implements View.OnClickListener {
    final OwnProfileActivity activity;

    AvatarClickListener(OwnProfileActivity ownProfileActivity) {
        this.activity = ownProfileActivity;
    }

    @Override
    public final void onClick(View view) {
        BbmLog.logGestureEvent("mAvatarView Clicked", OwnProfileActivity.class);
        this.activity.startActivity(new Intent(this.activity, AvatarViewerActivity.class));
    }
}
