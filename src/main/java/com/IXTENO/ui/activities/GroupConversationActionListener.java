/*
 * Footer callbacks for the group conversation: showing the keyboard opens the options menu, a
 * reset finishes the activity, and index 0 sends the current message.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.ui.PanelCallbacks;

final class GroupConversationActionListener extends PanelCallbacks {
    final GroupConversationActivity activity;

    GroupConversationActionListener(GroupConversationActivity groupConversationActivity) {
        this.activity = groupConversationActivity;
    }

    @Override
    public final void onKeyboardShown() {
        this.activity.showOptionsMenu();
    }

    @Override
    public final void onReset() {
        this.activity.finish();
    }

    @Override
    public final void onTimebombChanged(int index) {
        // Every index other than 0 is ignored.
        switch (index) {
            case 0:
                this.activity.sendMessage();
                return;
            default:
                return;
        }
    }
}
