/*
 * Logs the chat tile tap and then calls GroupLobbyActivity.startPollTimer on the owning lobby.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;

/**
 * The lobby reference is the only state, passed to the static helper.
 */
final class ChatTileClickListener implements View.OnClickListener {
    final GroupLobbyActivity lobby;

    ChatTileClickListener(GroupLobbyActivity lobby) {
        this.lobby = lobby;
    }

    @Override
    public final void onClick(View v) {
        BbmLog.logGestureEvent("mGroupChatTile Clicked", GroupLobbyActivity.class);
        GroupLobbyActivity.startPollTimer(this.lobby);
    }
}
