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
        // The observer is registered before the group request is sent, so a store change caused by
        // the request is not missed.
        Alaska.getModels().groupStore.db.changes.addObserver(callback);
        ((GroupStoreBase) Alaska.getModels().groupStore).remove2(GroupStore.groupRequest(this.lobby.groupUri));
    }
}
