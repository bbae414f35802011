/*
 * Yields the current list of upcoming events observed for the lobby's group.
 */
package com.IXTENO.ui.activities;

import java.util.List;

import com.IXTENO.async.DerivedValue;

final class UpcomingEventsLoader extends DerivedValue {
    final GroupLobbyActivity lobby;

    UpcomingEventsLoader(GroupLobbyActivity lobby) {
        this.lobby = lobby;
    }

    @Override
    protected final Object compute() {
        return (List) this.lobby.groupManager.observeUpcomingEvents(this.lobby.groupUri).getValue();
    }
}
