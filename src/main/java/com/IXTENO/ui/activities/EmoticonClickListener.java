/*
 * Logs the tap and hides the soft keyboard through ToastUtil. The emoticon picker's state is not
 * changed here.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.util.ToastUtil;
import android.view.View;

/**
 Hides the keyboard when the emoticon button area is clicked
 */
final class EmoticonClickListener implements View.OnClickListener {
    final BroadcastActivity activity;
    EmoticonClickListener(BroadcastActivity broadcastActivity) {
        activity = broadcastActivity;
    }
    @Override
    public final void onClick(View view) {
        com.IXTENO.BbmLog.logGestureEvent("mEmoticonButtonArea Clicked", BroadcastActivity.class);
        ToastUtil.hideKeyboard(activity);
    }
}
