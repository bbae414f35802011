/*
 * Hides the add-post activity's emoticon picker with GONE, which frees its layout space, then
 * calls ToastUtil.hideKeyboard on the same activity.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.util.ToastUtil;

final class AddChannelPostHideRunnable implements Runnable {
    final AddChannelPostActivity activity;

    AddChannelPostHideRunnable(AddChannelPostActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.emoticonPicker.setVisibility(View.GONE);
        ToastUtil.hideKeyboard(this.activity);
    }
}
