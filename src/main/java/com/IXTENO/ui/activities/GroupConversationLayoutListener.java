/*
 * Opens the conversation's secondary slide menu after a global layout pass of the root layout.
 */
package com.IXTENO.ui.activities;

import android.view.ViewTreeObserver;

final class GroupConversationLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final GroupConversationActivity activity;

    GroupConversationLayoutListener(final GroupConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout() {
        // Removed first so it fires once per registration instead of on every later layout.
        activity.rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);

        activity.showSlideMenu(activity.secondaryMenuFragment);
    }
}
