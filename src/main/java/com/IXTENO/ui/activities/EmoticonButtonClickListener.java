/*
 * Toggles the emoticon picker on the profile screen when the emoticon button is tapped, based on
 * OwnProfileActivity's static emoticonShown flag.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;

final class EmoticonButtonClickListener implements View.OnClickListener {
    final OwnProfileActivity activity;

    EmoticonButtonClickListener(OwnProfileActivity ownProfileActivity) {
        this.activity = ownProfileActivity;
    }

    @Override
    public final void onClick(View view) {
        BbmLog.logGestureEvent("mEmoticonButton Clicked", OwnProfileActivity.class);
        // emoticonShown is static, so every instance reads the same state; the picker is closed
        // when shown and opened when not.
        if (OwnProfileActivity.emoticonShown) {
            OwnProfileActivity.toggleEmoticonPicker(this.activity, false);
        } else {
            OwnProfileActivity.toggleEmoticonPicker(this.activity, true);
        }
    }
}
