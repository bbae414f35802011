/*
 * Handles the confirm button of the new chat topic dialog: the dialog is dismissed, its text read,
 * and a CreateGroupChatTask started for the parent activity's groupUri with that text as the name;
 * that task does the duplicate check.
 */
package com.IXTENO.ui.activities;

import android.view.View;
import android.view.View.OnClickListener;

import com.IXTENO.ui.dialogs.InputDialog;

final class NewGroupChatDialogClickListener implements OnClickListener {
    final NewGroupChatMenuListener parent;
    final InputDialog dialog;

    NewGroupChatDialogClickListener(final NewGroupChatMenuListener parent, final InputDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        dialog.dismiss();

        final String name = dialog.getText();

        new CreateGroupChatTask(parent.activity,
                                parent.activity.groupUri,
                                name).start();
    }
}
