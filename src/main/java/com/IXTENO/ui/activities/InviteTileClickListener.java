/*
 * Handles the invite tile by closing the sliding menu and showing the lobby's group dialog.
 */
package com.IXTENO.ui.activities;

import android.view.View;

/**
 * Nothing is logged for this tile, unlike the other tiles.
 */
final class InviteTileClickListener implements View.OnClickListener {
    final GroupLobbyActivity lobby;

    InviteTileClickListener(GroupLobbyActivity lobby) {
        this.lobby = lobby;
    }

    @Override
    public final void onClick(View v) {
        this.lobby.slidingMenuHelper.slidingMenu.showContent(true);
        GroupLobbyActivity.showGroupDialog(this.lobby);
    }
}
