/*
 * Yields the size of the lobby's eventsObservable list, boxed as an Integer.
 */
package com.IXTENO.ui.activities;

import java.util.List;

import com.IXTENO.async.DerivedValue;

final class ListCountLoader extends DerivedValue {
    final GroupLobbyActivity lobby;

    ListCountLoader(GroupLobbyActivity lobby) {
        this.lobby = lobby;
    }

    @Override
    protected final Object compute() {
        // An empty list yields 0.
        return Integer.valueOf(((List) this.lobby.eventsObservable.getValue()).size());
    }
}
