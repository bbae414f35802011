/*
 * Finds the group list whose latestItemTimestamp is greatest, reading the lists observed for the
 * lobby's group.
 */
package com.IXTENO.ui.activities;

import java.util.List;

import com.IXTENO.async.DerivedValue;
import com.IXTENO.group.ListUpdate;

final class LatestEventLoader extends DerivedValue {
    final GroupLobbyActivity lobby;

    LatestEventLoader(GroupLobbyActivity lobby) {
        this.lobby = lobby;
    }

    @Override
    protected final Object compute() {
        List<ListUpdate> lists = (List) this.lobby.groupManager.observeGroupLists(this.lobby.groupUri).getValue();
        if (lists.size() > 0) {
            ListUpdate latestListUpdate = null;
            // Starting at 0 with a strict greater-than means lists with timestamp 0 or less are
            // never chosen. If every list is like that, the result is null.
            long latestTimestamp = 0;
            for (int i = 0; i < lists.size(); i++) {
                // The first list wins ties: timestamps 10, 30, 30 select the list at index 1.
                if (lists.get(i).latestItemTimestamp > latestTimestamp) {
                    latestListUpdate = lists.get(i);
                    latestTimestamp = latestListUpdate.latestItemTimestamp;
                }
            }
            if (latestListUpdate != null) {
                return latestListUpdate;
            }
            return null;
        }
        return null;
    }
}
