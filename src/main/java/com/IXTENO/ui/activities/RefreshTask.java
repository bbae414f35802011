/*
 * When evaluate runs, it calls GroupLobbyActivity.updateListArea on the owning lobby.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.async.ObservableMonitor;

final class RefreshTask extends ObservableMonitor {
    final GroupLobbyActivity lobby;

    RefreshTask(GroupLobbyActivity lobby) {
        super((byte) 0);
        this.lobby = lobby;
    }

    @Override
    protected final void evaluate() {
        GroupLobbyActivity.updateListArea(this.lobby);
    }
}
