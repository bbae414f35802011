/*
 * Watches the stored protected state. When it is not NULL and differs from the activity's
 * protectedState, it signals a protection change and applies the new state to the activity.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.Alaska;
import com.IXTENO.model.ProtectedState;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.util.ProtectionUtils;

final class ProtectedStateUpdateTask extends ObservableMonitor {
    final ProtectedStateActivity activity;

    ProtectedStateUpdateTask(ProtectedStateActivity protectedStateActivity) {
        super((byte) 0);
        this.activity = protectedStateActivity;
    }

    @Override
    protected final void evaluate() {
        ProtectedState state = Alaska.getModels().store.protectedStateValue.getValue();
        if (state != ProtectedState.NULL) {
            // The notification fires only when the value differs from activity.protectedState, so
            // an unchanged or NULL value does nothing.
            if (this.activity.protectedState != state) {
                ProtectionUtils.notifyProtectionChanged();
                ProtectedStateActivity.applyState(this.activity, state);
            }
        }
    }
}
