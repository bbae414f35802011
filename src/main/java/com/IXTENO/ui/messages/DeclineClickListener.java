/*
 * Click handler for a FileTransferItem's decline control. It logs the gesture, then passes the
 * item's message to the transfer handler's onUpdated callback.
 */
package com.IXTENO.ui.messages;

import android.view.View;

import com.IXTENO.BbmLog;

final class DeclineClickListener implements android.view.View.OnClickListener {
    final FileTransferItem owner;

    DeclineClickListener(FileTransferItem fileTransferItem) {
        owner = fileTransferItem;
    }

    @Override
    public final void onClick(View v) {
        BbmLog.logGestureEvent("Decline Clicked", com.IXTENO.ui.messages.FileTransferItem.class);
        owner.transferHandler.onUpdated(owner.message);
    }
}
