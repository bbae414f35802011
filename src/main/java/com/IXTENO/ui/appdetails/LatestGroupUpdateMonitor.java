/*
 * Evicts one MarkRecentUpdatesReadCommand through the store for the last element of the
 * recent-updates list, identified by its id. An empty list sends nothing.
 */
package com.IXTENO.ui.appdetails;

import com.IXTENO.model.MarkRecentUpdatesReadCommand;
import com.IXTENO.model.RecentUpdate;
import com.IXTENO.async.ObservableMonitor;

import java.util.List;

final class LatestGroupUpdateMonitor extends ObservableMonitor {

    final UpdatesFragment updatesFragment;

    LatestGroupUpdateMonitor(UpdatesFragment updatesFragment) {
        super((byte) 0);
        this.updatesFragment = updatesFragment;
    }

    @Override
    protected final void evaluate() {
        final int size = ((List) updatesFragment.alaskaComponent.store.getRecentUpdates().getValue()).size();
        if(size > 0){
            // The list is fetched again for the typed read, while size comes from the first fetch.
            // Index size - 1 is the last entry, for example 4 for five updates.
            final List<RecentUpdate> recentUpdates = (List) updatesFragment.alaskaComponent.store.getRecentUpdates().getValue();
            String updateId = recentUpdates.get(size - 1).id;
            updatesFragment.alaskaComponent.store.evict(new MarkRecentUpdatesReadCommand(updateId));
        }
    }
}
