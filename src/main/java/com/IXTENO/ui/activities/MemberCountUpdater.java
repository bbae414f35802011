/*
 * When evaluate runs, it reads the picture count observable and redraws the lobby's picture area
 * with it.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.async.ObservableMonitor;

final class MemberCountUpdater extends ObservableMonitor {
    final GroupLobbyActivity lobby;

    MemberCountUpdater(GroupLobbyActivity lobby) {
        super((byte) 0);
        this.lobby = lobby;
    }

    @Override
    protected final void evaluate() {
        int count = this.lobby.pictureCountObservable.getValue().intValue();
        // A count of zero or less leaves the picture area unchanged.
        if (count > 0) {
            GroupLobbyActivity.updatePictureArea(this.lobby, count);
        }
    }
}
