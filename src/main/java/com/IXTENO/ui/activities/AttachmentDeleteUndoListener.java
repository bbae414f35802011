package com.IXTENO.ui.activities;

import com.IXTENO.util.UndoCallback;

final class AttachmentDeleteUndoListener implements UndoCallback {
    final GroupConversationActivity activity;

    AttachmentDeleteUndoListener(final GroupConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onUndo() {
        activity.picturePicked = false;
        activity.popupWindow = null;
        // Restores pendingAttachmentPath. ToastDismissRunnable clears it when the toast times out, so
        // undo only works before then.
        activity.attachFile(activity.pendingAttachmentPath);
        activity.inputPanel.hideLowerPanel();
    }
}
