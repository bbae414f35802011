/*
 * Hides the picked attachment of a group conversation and shows an undo toast whose popup is kept
 * in activity.popupWindow. AttachmentDeleteUndoListener reattaches pendingAttachmentPath if undo
 * is tapped, while ToastDismissRunnable clears the attachment if the popup is still set when it
 * runs.
 */
package com.IXTENO.ui.activities;

import android.view.View;
import android.view.View.OnClickListener;

import com.IXTENO.R;
import com.IXTENO.util.ToastUtil;

final class AttachmentDeleteClickListener implements OnClickListener {
    final GroupConversationActivity activity;

    AttachmentDeleteClickListener(final GroupConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        activity.picturePicked = true;
        activity.setAttachmentShown(false);
        activity.inputPanel.hideLowerPanel();
        // The popup is stored so ToastDismissRunnable can dismiss it later; the undo listener sets
        // it back to null, which leaves that runnable nothing to dismiss.
        activity.popupWindow = ToastUtil.showUndoToast(activity
                        .findViewById(R.id.conversation_root), activity.getString(R.string.conversation_button_toast_attachment_deleted), activity.getString(R.string.conversation_button_toast_undo), new AttachmentDeleteUndoListener(activity));
        // Runs last so the send button reflects the attachment already being hidden.
        activity.updateSendButton();
    }
}
