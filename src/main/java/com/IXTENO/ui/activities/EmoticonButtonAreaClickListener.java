/*
 * Handles a tap on the area around the emoticon button. It logs the tap, hides the soft keyboard
 * and makes the profile footer visible again.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.util.ToastUtil;

final class EmoticonButtonAreaClickListener implements View.OnClickListener {
    final OwnProfileActivity activity;

    EmoticonButtonAreaClickListener(OwnProfileActivity ownProfileActivity) {
        this.activity = ownProfileActivity;
    }

    @Override
    public final void onClick(View view) {
        BbmLog.logGestureEvent("mEmoticonButtonArea Clicked", OwnProfileActivity.class);
        ToastUtil.hideKeyboard(this.activity);
        // Passing false un-hides the footer, which the keyboard layout listener hides while the
        // keyboard is up.
        OwnProfileActivity.setFooterHidden(this.activity, false);
    }
}
