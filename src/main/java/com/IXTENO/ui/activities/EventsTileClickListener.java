/*
 * Logs the events tile tap and opens GroupEventsActivity for this lobby's group.
 */
package com.IXTENO.ui.activities;

import android.content.Intent;
import android.view.View;

import com.IXTENO.BbmLog;

final class EventsTileClickListener implements View.OnClickListener {
    final GroupLobbyActivity lobby;

    EventsTileClickListener(GroupLobbyActivity lobby) {
        this.lobby = lobby;
    }

    @Override
    public final void onClick(View v) {
        BbmLog.logGestureEvent("mGroupEventsTile Clicked", GroupLobbyActivity.class);
        Intent eventsIntent = new Intent(this.lobby, GroupEventsActivity.class);
        // The target screen receives the group through the "groupUri" extra, so the key must match
        // what it reads.
        eventsIntent.putExtra("groupUri", this.lobby.groupUri);
        this.lobby.startActivity(eventsIntent);
    }
}
