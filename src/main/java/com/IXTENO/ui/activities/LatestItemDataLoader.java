/*
 * Loads the newest item of the list chosen by listObservable, using the list's latestItemId and
 * uri.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.async.DerivedValue;
import com.IXTENO.group.ListUpdate;

final class LatestItemDataLoader extends DerivedValue {
    final GroupLobbyActivity lobby;

    LatestItemDataLoader(GroupLobbyActivity lobby) {
        this.lobby = lobby;
    }

    @Override
    protected final Object compute() {
        ListUpdate value = this.lobby.listObservable.getValue();
        // With no list selected, the result is null instead of a lookup.
        if (value != null) {
            return this.lobby.groupManager.getListItem(value.latestItemId, value.uri);
        }
        return null;
    }
}
