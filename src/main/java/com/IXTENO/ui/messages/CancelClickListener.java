/*
 * Click handler for a FileTransferItem's cancel control. It logs the gesture, then passes the
 * item's message to the transfer handler's onRemoved callback.
 */
package com.IXTENO.ui.messages;

import android.view.View;

import com.IXTENO.BbmLog;

final class CancelClickListener implements android.view.View.OnClickListener {
    final FileTransferItem owner;

    CancelClickListener(FileTransferItem fileTransferItem) {
        owner = fileTransferItem;
    }

    @Override
    public final void onClick(View v) {
        BbmLog.logGestureEvent("Cancel Clicked", com.IXTENO.ui.messages.FileTransferItem.class);
        owner.transferHandler.onRemoved(owner.message);
    }
}
