/*
 * Computes, as an Integer, the size of the groups list currently observed from the client, casting
 * that observed value to a List.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.async.DerivedValue;

import java.util.List;

final class PendingGroupCountLoader extends DerivedValue {
    final ReceivedPendingGroupInviteActivity activity;

    PendingGroupCountLoader(ReceivedPendingGroupInviteActivity receivedPendingGroupInviteActivity) {
        this.activity = receivedPendingGroupInviteActivity;
    }

    @Override
    protected final Object compute() {
        return Integer.valueOf(((List) this.activity.serviceComponents.client.observeGroups().getValue()).size());
    }
}
