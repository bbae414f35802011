/*
 * Confirm handler for the new-chat topic dialog that SlideMenuListener builds; it starts a
 * CreateGroupChatTask in the parent's lobby.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.ui.dialogs.InputDialog;

final class ChatTopicClickListener implements View.OnClickListener {
    final SlideMenuListener parent;
    final InputDialog dialog;

    ChatTopicClickListener(SlideMenuListener parent, InputDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // The dialog is closed first, and its text is then used as the topic for the lobby's
        // groupUri.
        this.dialog.dismiss();
        String topic = this.dialog.getText();
        new CreateGroupChatTask(this.parent.lobby, this.parent.lobby.groupUri, topic).start();
    }
}
