/*
 * One-shot global layout listener that hides the keyboard for the message input after the root
 * layout's next layout pass.
 */
package com.IXTENO.ui.activities;

import android.view.ViewTreeObserver;

final class ConversationLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ConversationActivity activity;

    ConversationLayoutListener(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout() {
        // Removing itself first makes the keyboard hide run once instead of after every later
        // layout.
        this.activity.rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        this.activity.hideKeyboard(this.activity.messageInput);
    }
}
