/*
 * Returns the current value of the group's picture list from groupManager.observeGroupPictures,
 * unwrapped from its observable.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.async.DerivedValue;

/** Provides the group's pictures. */
final class MembersProvider extends DerivedValue {
    private final GroupLobbyActivity activity;

    MembersProvider(GroupLobbyActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object compute() {
        return activity.groupManager.observeGroupPictures(activity.groupUri).getValue();
    }
}
