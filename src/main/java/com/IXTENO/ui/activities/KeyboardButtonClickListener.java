/*
 * Toggles the emoticon picker when the keyboard button is tapped, using OwnProfileActivity's
 * static emoticonShown flag, with the same logic as the emoticon button.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;

final class KeyboardButtonClickListener implements View.OnClickListener {
    final OwnProfileActivity activity;

    KeyboardButtonClickListener(OwnProfileActivity ownProfileActivity) {
        this.activity = ownProfileActivity;
    }

    @Override
    public final void onClick(View view) {
        BbmLog.logGestureEvent("mKeyboardButton Clicked", OwnProfileActivity.class);
        // The flag is shared by all instances; a shown picker is closed and a hidden one is
        // opened.
        if (OwnProfileActivity.emoticonShown) {
            OwnProfileActivity.toggleEmoticonPicker(this.activity, false);
        } else {
            OwnProfileActivity.toggleEmoticonPicker(this.activity, true);
        }
    }
}
