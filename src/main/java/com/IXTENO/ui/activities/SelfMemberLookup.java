package com.IXTENO.ui.activities;

import com.IXTENO.async.DerivedValue;

/** Provides the conversations that belong to the activity's group. */
final class SelfMemberLookup extends DerivedValue {
    /**
     * Package-visible because GroupUriFilter reads the activity through this object.
     */
    final GroupLobbyActivity activity;

    SelfMemberLookup(GroupLobbyActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object compute() {
        // The filter reads activity.groupUri each time it matches, not once here.
        return new GroupUriFilter(this, activity.groupManager.observeConversations()).getValues();
    }
}
