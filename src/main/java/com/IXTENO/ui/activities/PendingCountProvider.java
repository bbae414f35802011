/*
 * Counts the entries currently in chatsObservable, the same list LatestMessageProvider scans; no
 * group filtering happens here.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.async.DerivedValue;

/** Provides the size of the chats list. */
final class PendingCountProvider extends DerivedValue {
    private final GroupLobbyActivity activity;

    PendingCountProvider(GroupLobbyActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object compute() {
        return activity.chatsObservable.getValue().size();
    }
}
