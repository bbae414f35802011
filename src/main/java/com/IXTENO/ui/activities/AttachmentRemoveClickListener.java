/*
 * Handles the attachment's cancel button: it logs the tap as a gesture event and asks the
 * conversation activity, reached through the owning AttachmentHandler, to show its undo-delete
 * toast.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;

/** Handle clicks on the attachment remover */
final class AttachmentRemoveClickListener implements View.OnClickListener {
    final AttachmentHandler handler;

    AttachmentRemoveClickListener(final AttachmentHandler hdlr) {
        this.handler = hdlr;
    }

    /** {@inheritDoc} */
    @Override
    public final void onClick(final View v) {
        BbmLog.logGestureEvent("mAttachmentView RemoveAttachment Clicked",
                ConversationActivity.class);
        this.handler.activity.showUndoDeleteToast();
    }
}
