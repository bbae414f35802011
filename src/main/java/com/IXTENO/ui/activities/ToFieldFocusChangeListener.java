/*
 * Shrinks the To field's text to 10 while it has focus and restores it to 16 when focus leaves.
 * The values go through setTextSize(float), so they are in scaled pixels.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;

/**
 * Focus listener for the "To" field
 */
final class ToFieldFocusChangeListener implements View.OnFocusChangeListener {

    final BroadcastActivity activity;

    ToFieldFocusChangeListener(BroadcastActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        BbmLog.logGestureEvent("onFocusChange", BroadcastActivity.class);
        activity.toField.setTextSize(hasFocus ? 10.0F : 16.0F);
    }
}
