/*
 * Logs a tap on the group header and opens the lobby's group profile.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;

/**
 * Behaves like the icon, name and description listeners.
 */
final class HeaderClickListener implements View.OnClickListener {
    final GroupLobbyActivity lobby;

    HeaderClickListener(GroupLobbyActivity lobby) {
        this.lobby = lobby;
    }

    @Override
    public final void onClick(View v) {
        BbmLog.logGestureEvent("barGroupHeaderContainer Clicked", GroupLobbyActivity.class);
        this.lobby.openGroupProfile();
    }
}
