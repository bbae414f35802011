/*
 * Picks the upcoming event with the smallest start time from the lobby's events, or null.
 */
package com.IXTENO.ui.activities;

import java.util.List;

import com.IXTENO.async.DerivedValue;
import com.IXTENO.group.UpcomingEvent;

final class EarliestItemLoader extends DerivedValue {
    final GroupLobbyActivity lobby;

    EarliestItemLoader(GroupLobbyActivity lobby) {
        this.lobby = lobby;
    }

    @Override
    protected final Object compute() {
        UpcomingEvent earliest = null;
        // The count observable gates the scan. A count of zero returns null without reading the
        // list.
        if (this.lobby.eventsCountObservable.getValue().intValue() > 0) {
            List<UpcomingEvent> events = (List) this.lobby.eventsObservable.getValue();
            long earliestTimestamp = Long.MAX_VALUE;
            for (UpcomingEvent event : events) {
                // Strict less-than keeps the first of equal starts: starts 500, 200, 200 select
                // the first 200.
                if (event.start < earliestTimestamp) {
                    earliestTimestamp = event.start;
                    earliest = event;
                }
            }
        }
        return earliest;
    }
}
