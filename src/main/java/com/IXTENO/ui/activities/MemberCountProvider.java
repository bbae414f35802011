/*
 * Counts the current members list that groupManager returns for the activity's group; the count is
 * boxed as the derived Object.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.async.DerivedValue;

/** Provides the number of group members. */
final class MemberCountProvider extends DerivedValue {
    private final GroupLobbyActivity activity;

    MemberCountProvider(GroupLobbyActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object compute() {
        return activity.groupManager.observeMembers(activity.groupUri).getValue().size();
    }
}
