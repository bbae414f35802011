/*
 * Logs a tap on the description bar and opens the lobby's group profile.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;

/**
 * Same action as the header, icon and name listeners, with a different log label.
 */
final class DescriptionClickListener implements View.OnClickListener {
    final GroupLobbyActivity lobby;

    DescriptionClickListener(GroupLobbyActivity lobby) {
        this.lobby = lobby;
    }

    @Override
    public final void onClick(View v) {
        BbmLog.logGestureEvent("barGroupDescription Clicked", GroupLobbyActivity.class);
        this.lobby.openGroupProfile();
    }
}
