/*
 * Click handler for a FileTransferItem that opens the invite screen for a PIN held in a Guava
 * Optional. The item's context must be an Activity for the cast, and the Optional must be present,
 * since get() throws when it is absent.
 */
package com.IXTENO.ui.messages;

import android.app.Activity;
import android.view.View;

import com.IXTENO.BbmLog;

final class ContactPinClickListener implements android.view.View.OnClickListener {
    final FileTransferItem owner;
    final com.google.common.base.Optional uriSupplier;

    ContactPinClickListener(FileTransferItem fileTransferItem, com.google.common.base.Optional uriSupplier) {
        owner = fileTransferItem;
        this.uriSupplier = uriSupplier;
    }

    @Override
    public final void onClick(View v) {
        BbmLog.logGestureEvent("ContactPin Clicked", com.IXTENO.ui.messages.FileTransferItem.class);
        com.IXTENO.invite.InviteManager.openInviteForPin((Activity) owner.context, (String) uriSupplier.get());
    }
}
