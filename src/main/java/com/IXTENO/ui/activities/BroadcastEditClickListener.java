/*
 * Handles taps on the broadcast message edit text. It logs the gesture, then makes the activity
 * hide its emoticon picker and show its emoticon area.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;

final class BroadcastEditClickListener implements View.OnClickListener
{
    final BroadcastActivity activity;
    
    BroadcastEditClickListener(final BroadcastActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View view) {
        // The log call runs before any view change, so every tap is recorded.
        BbmLog.logGestureEvent("on click broadcast message edit text", BroadcastActivity.class);
        // The emoticon picker is hidden first, then emoticonArea is shown.
        this.activity.hideEmoticonPicker();
        this.activity.emoticonArea.setVisibility(View.VISIBLE);
    }
}
