/*
 * Panel callbacks for the group chat list screen. onReset reopens the sliding menu.
 * onTimebombChanged with a value of 0 opens an input dialog for a new chat topic, limit set to
 * 256, whose confirm button goes to NewGroupChatDialogClickListener; every other value is ignored.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.R;
import com.IXTENO.ui.PanelCallbacks;
import com.IXTENO.ui.dialogs.InputDialog;

final class NewGroupChatMenuListener extends PanelCallbacks {
    final GroupChatListActivity activity;

    NewGroupChatMenuListener(final GroupChatListActivity activity) {
        super();

        this.activity = activity;
    }

    @Override
    public final void onReset() {
        this.activity.slidingMenuHelper.slidingMenu.showMenu(true);
    }

    @Override
    public final void onTimebombChanged(final int timeInMinutes) {
        switch (timeInMinutes) {
        case 0: {
            final InputDialog dialog = new InputDialog(this.activity);

            dialog.setTitle(R.string.new_chat_topic);
            dialog.setHint(R.string.groups_chat_topic);
            dialog.setLimit(256);
            dialog.setRightClickListener(new NewGroupChatDialogClickListener(this, dialog));
            dialog.show();

            break;
        }
        default:
            break;
        }
    }
}
