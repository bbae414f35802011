/*
 * Handles the confirm button of the block-contact dialog. It passes the task's contact to the
 * task's callback, then closes the dialog.
 */
package com.IXTENO.util.conversation;

import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.ui.dialogs.InfoDialog;

final class BlockContactClickListener implements View.OnClickListener {

    final BlockContactTask task;

    final InfoDialog dialog;

    BlockContactClickListener(final BlockContactTask task, final InfoDialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        BbmLog.logGestureEvent("right button clicked", task.context.getClass());
        // A null callback is allowed, and the dialog still closes.
        if (task.listener != null) {
            task.listener.onBlock(task.contactUri, task.contactId);
        }
        dialog.dismiss();
    }
}
