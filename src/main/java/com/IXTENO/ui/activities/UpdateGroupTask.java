/*
 * When evaluate runs, it reads the next upcoming event and passes it to updateEventsArea, even
 * when the value is null.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.group.UpcomingEvent;

final class UpdateGroupTask extends ObservableMonitor {
    final GroupLobbyActivity lobby;

    UpdateGroupTask(GroupLobbyActivity lobby) {
        super((byte) 0);
        this.lobby = lobby;
    }

    @Override
    protected final void evaluate() {
        UpcomingEvent event = this.lobby.nextEventObservable.getValue();
        GroupLobbyActivity.updateEventsArea(this.lobby, event);
    }
}
