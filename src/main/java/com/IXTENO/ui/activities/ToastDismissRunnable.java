/*
 * Ends the undo window after an attachment is deleted. It always clears activity.dismissRunnable;
 * only if the undo popup is still set (AttachmentDeleteUndoListener sets it to null) does it
 * dismiss the popup and clear the pending attachment.
 */
package com.IXTENO.ui.activities;

final class ToastDismissRunnable implements Runnable {
    final GroupConversationActivity activity;

    ToastDismissRunnable(final GroupConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.dismissRunnable = null;

        if (activity.popupWindow != null) {
            activity.popupWindow.dismiss();
            activity.popupWindow = null;

            activity.clearPendingAttachment();
        }
    }
}
