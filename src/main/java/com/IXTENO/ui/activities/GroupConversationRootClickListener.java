/*
 * Tapping the conversation's root view logs the tap, hides the input's lower panel and drops focus
 * from whichever view holds it.
 */
package com.IXTENO.ui.activities;

import android.view.View;
import android.view.View.OnClickListener;

import com.IXTENO.BbmLog;

final class GroupConversationRootClickListener implements OnClickListener {
    final GroupConversationActivity activity;

    GroupConversationRootClickListener(final GroupConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        BbmLog.logGestureEvent("mOnRootClickListener Clicked", GroupConversationActivity.class);

        activity.inputPanel.hideLowerPanel();

        // The window or its focused view can be null, for example when nothing has focus; then
        // only the panel is hidden.
        if (activity.getWindow() != null && activity.getWindow().getCurrentFocus() != null) {
            activity.getWindow().getCurrentFocus().clearFocus();
        }
    }
}
