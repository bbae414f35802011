/*
 * Logs a tap on the group icon and opens the lobby's group profile.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;

/**
 * Only the log label differs from the header, name and description listeners.
 */
final class IconClickListener implements View.OnClickListener {
    final GroupLobbyActivity lobby;

    IconClickListener(GroupLobbyActivity lobby) {
        this.lobby = lobby;
    }

    @Override
    public final void onClick(View v) {
        BbmLog.logGestureEvent("barGroupIcon Clicked", GroupLobbyActivity.class);
        this.lobby.openGroupProfile();
    }
}
