/*
 * Turns a cancel tap into a gesture log entry followed by a call to the layout's cancel callback.
 */
package com.IXTENO.ui;

import android.view.View;

import com.IXTENO.BbmLog;

final class CancelClickListener implements View.OnClickListener {
    final CustomActionModeLayout layout;

    CancelClickListener(CustomActionModeLayout customActionModeLayout) {
        layout = customActionModeLayout;
    }

    @Override
    public final void onClick(View view) {
        BbmLog.logGestureEvent("Cancel Clicked", CustomActionModeLayout.class);
        // The callback is read from the layout at click time.
        layout.listener.onCancel();
    }
}
