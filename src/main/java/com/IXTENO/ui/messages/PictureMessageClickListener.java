/*
 * Handles a tap on a picture: it logs the gesture and, if the binder has a message bound, starts
 * an AutoMonitor that runs a PictureOpenAction.
 */
package com.IXTENO.ui.messages;

import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.async.AutoMonitor;

final class PictureMessageClickListener implements View.OnClickListener {

    final PictureMessageViewBinder owner;

    PictureMessageClickListener(final PictureMessageViewBinder messageViewBinder) {
        this.owner = messageViewBinder;
    }

    @Override public final void onClick(final View view) {
        BbmLog.logGestureEvent("PictureTransfer Clicked", FileTransferItem.class);

        // message stays null until the first bindMessage, so a tap before then does nothing.
        if (this.owner.message != null) {
            AutoMonitor.start(new PictureOpenAction(this));
        }

    }

}
