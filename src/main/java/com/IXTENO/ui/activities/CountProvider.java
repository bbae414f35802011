/*
 * Derives the number of entries in the activity's pictures observable, computed from that list's
 * current value.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.async.DerivedValue;

final class CountProvider extends DerivedValue {
    private final GroupLobbyActivity activity;

    CountProvider(GroupLobbyActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object compute() {
        return activity.picturesObservable.getValue().size();
    }
}
