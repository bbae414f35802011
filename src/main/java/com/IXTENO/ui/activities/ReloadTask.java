/*
 * When evaluate runs, it reads the list count observable and passes that count to updateChatArea.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.async.ObservableMonitor;

final class ReloadTask extends ObservableMonitor {
    final GroupLobbyActivity lobby;

    ReloadTask(GroupLobbyActivity lobby) {
        super((byte) 0);
        this.lobby = lobby;
    }

    @Override
    protected final void evaluate() {
        int count = this.lobby.listCountObservable.getValue().intValue();
        GroupLobbyActivity.updateChatArea(this.lobby, count);
    }
}
