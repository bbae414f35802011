/*
 * Invite menu action that starts a barcode scan for the lobby's group.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.invite.InviteManager;
import com.IXTENO.ui.dialogs.InviteMenuItemAction;

final class ShareInviteListener implements InviteMenuItemAction {
    final GroupLobbyActivity lobby;

    ShareInviteListener(GroupLobbyActivity lobby) {
        this.lobby = lobby;
    }

    @Override
    public final void runAction() {
        // 10022 is passed through as given along with the lobby's groupUri.
        InviteManager.startBarcodeScan(this.lobby, 10022, this.lobby.groupUri);
    }
}
