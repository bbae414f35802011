package com.IXTENO.ui.activities;

import com.IXTENO.ui.ToggleListener;
import com.IXTENO.util.ToastUtil;

/**
 * Reacts to the lower panel opening or closing. It shows or hides the footer, toggles sliding-menu touch
 * interception, adjusts the action bar in landscape, and marks the conversation read in both
 * cases.
 */
final class ActionBarVisibilityListener implements ToggleListener {
    final ConversationActivity activity;

    ActionBarVisibilityListener(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onToggled(boolean panelOpen) {
        if (panelOpen) {
            ConversationActivity.setFooterVisibleFor(this.activity, false);
            this.activity.slidingMenuHelper.slidingMenu.setTouchInterceptEnabled(false);
            // orientation 2 is landscape
            if ((this.activity.getResources().getConfiguration().orientation == 2) && (!ToastUtil.isTablet(this.activity))) {
                this.activity.mainHandler.post(new ActionBarHideRunnable(this));
            }
        } else {
            ConversationActivity.setFooterVisibleFor(this.activity, true);
            this.activity.slidingMenuHelper.slidingMenu.setTouchInterceptEnabled(true);
            // A pending undo is handled only when the panel closes.
            if (this.activity.pendingUndo) {
                ConversationActivity.clearPendingUndo(this.activity);
                this.activity.showRecallTipIfNeeded();
            }
            // Unlike the hide, the show is also posted on tablets.
            if (this.activity.getResources().getConfiguration().orientation == 2) {
                this.activity.mainHandler.post(new ActionBarShowRunnable(this));
            }
        }
        this.activity.alaskaService.markConversationRead(this.activity.conversationUri);
    }
}
