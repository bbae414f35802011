/*
 * Logs a tap on the group name and opens the lobby's group profile.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;

/**
 * Same action as the header, icon and description listeners.
 */
final class NameClickListener implements View.OnClickListener {
    final GroupLobbyActivity lobby;

    NameClickListener(GroupLobbyActivity lobby) {
        this.lobby = lobby;
    }

    @Override
    public final void onClick(View v) {
        BbmLog.logGestureEvent("barGroupName Clicked", GroupLobbyActivity.class);
        this.lobby.openGroupProfile();
    }
}
