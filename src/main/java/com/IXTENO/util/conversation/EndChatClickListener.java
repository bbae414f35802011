/*
 * Handles the confirm button of the end-chat dialog. It runs the task's callback if one is set,
 * shows a long toast chosen from the task's flags, then dismisses the dialog.
 */
package com.IXTENO.util.conversation;

import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.ui.dialogs.InfoDialog;
import com.IXTENO.util.ToastUtil;

final class EndChatClickListener implements View.OnClickListener {

    final EndChatTask task;

    final InfoDialog dialog;

    EndChatClickListener(final EndChatTask task, final InfoDialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        BbmLog.logGestureEvent("right button clicked", task.context.getClass());
        if (task.listener != null) {
            task.listener.onEnd();
        }

        // Blocking takes priority: when block is set, the blocked toast is shown whatever leftChat
        // is. Otherwise leftChat picks the left-chat toast over the ended-chat toast, both in the
        // no-history wording.
        final int messageToDisplay;
        if (task.block) {
            messageToDisplay = R.string.conversation_toast_blocked_chat;
        } else {
            messageToDisplay = task.leftChat ? R.string.conversation_toast_left_chat_no_history : R.string.conversation_toast_ended_chat_no_history;
        }
        ToastUtil.showToast(task.context, task.context.getString(messageToDisplay), android.widget.Toast.LENGTH_LONG);
        dialog.dismiss();
    }
}
