package com.IXTENO.ui.messages;

import android.view.View;

/**
 * Attached to the bubble of the ephemeral message that is being shown. When the bubble changes
 * height, as when its text is revealed, the conversation list scrolls to the message once the new
 * layout is done.
 */
final class LayoutChangeListener implements View.OnLayoutChangeListener {
    final EphemeralMessageHolder holder;

    LayoutChangeListener(EphemeralMessageHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
            int oldRight, int oldBottom) {
        if (bottom - top != oldBottom - oldTop) {
            v.post(new ScrollToMessageTask(this));
        }
    }
}
