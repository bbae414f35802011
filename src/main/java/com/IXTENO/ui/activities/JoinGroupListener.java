/*
 * Invite menu action that registers a ShowBarcodeCallback on the client's database connection,
 * then sends a readConversation request for the lobby's group.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.Alaska;
import com.IXTENO.group.GroupStore;
import com.IXTENO.group.GroupStoreBase;
import com.IXTENO.ui.dialogs.InviteMenuItemAction;

final class JoinGroupListener implements InviteMenuItemAction {
    final GroupLobbyActivity lobby;

    JoinGroupListener(GroupLobbyActivity lobby) {
        this.lobby = lobby;
    }

    @Override
    public final void runAction() {
        ShowBarcodeCallback callback = new ShowBarcodeCallback(this.lobby, (byte) 0);
        // The listener is added before the request is sent, so it is already registered when the
        // request goes out.
        Alaska.getModels().client.db.connection.addListener(callback);
        ((GroupStoreBase) Alaska.getModels().client).send(GroupStore.readConversation(this.lobby.groupUri));
    }
}
