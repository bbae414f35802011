/*
 * Click handler for a FileTransferItem. On click, it asks the item's data store to evict the
 * higher-quality picture request for the transfer id of the item's message.
 */
package com.IXTENO.ui.messages;

import android.view.View;

import com.IXTENO.model.DataStore;
import com.IXTENO.model.NoOpRequest;

final class ActionClickListener implements android.view.View.OnClickListener {
    final FileTransferItem owner;

    ActionClickListener(FileTransferItem fileTransferItem) {
        owner = fileTransferItem;
    }

    @Override
    public final void onClick(View v) {
        ((DataStore) owner.dataStore).evict(NoOpRequest.pictureRequestHigherQuality(owner.message.pictureTransferId));
    }
}
