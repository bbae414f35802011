/*
 * Handles a tap on the area around the keyboard button. It logs the tap, hides the emoticon picker
 * and shows the profile footer.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;

final class KeyboardButtonAreaClickListener implements View.OnClickListener {
    final OwnProfileActivity activity;

    KeyboardButtonAreaClickListener(OwnProfileActivity ownProfileActivity) {
        this.activity = ownProfileActivity;
    }

    @Override
    public final void onClick(View view) {
        BbmLog.logGestureEvent("mKeyboardButtonArea Clicked", OwnProfileActivity.class);
        // The picker is hidden before the footer is shown, so the footer does not reappear
        // alongside an open picker.
        this.activity.hideEmoticonPicker();
        OwnProfileActivity.setFooterHidden(this.activity, false);
    }
}
