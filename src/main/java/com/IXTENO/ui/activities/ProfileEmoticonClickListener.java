/*
 * Toggles the emoticon picker on each click. It reads ProfileActivity.emoticonPickerVisible and
 * asks setEmoticonPickerShown for the opposite state.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;

final class ProfileEmoticonClickListener implements View.OnClickListener {
    final ProfileActivity activity;

    ProfileEmoticonClickListener(ProfileActivity profileActivity) {
        this.activity = profileActivity;
    }

    @Override
    public final void onClick(View view) {
        BbmLog.logGestureEvent("mEmoticonButton Clicked", ProfileActivity.class);
        // The visibility flag is static, so every ProfileActivity instance shares one value.
        if (ProfileActivity.emoticonPickerVisible) {
            ProfileActivity.setEmoticonPickerShown(this.activity, false);
        } else {
            ProfileActivity.setEmoticonPickerShown(this.activity, true);
        }
    }
}
