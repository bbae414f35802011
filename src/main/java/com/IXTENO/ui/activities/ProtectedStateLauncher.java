/*
 * On each evaluation, reads the store's protected state. For any value other than NULL, it
 * notifies a protection change and opens ProtectedStateActivity, passing the state's string form
 * as the initializeProtectedState extra.
 */
package com.IXTENO.ui.activities;

import android.content.Intent;

import com.IXTENO.Alaska;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.model.ProtectedState;
import com.IXTENO.util.ProtectionUtils;

final class ProtectedStateLauncher extends ObservableMonitor {
    final SlidingMenuActivity activity;

    ProtectedStateLauncher(SlidingMenuActivity activity) {
        super((byte) 0);
        this.activity = activity;
    }

    @Override
    protected final void evaluate() {
        ProtectedState state = Alaska.getModels().store.protectedStateValue.getValue();
        // The instanceof check stops a ProtectedStateActivity from launching another copy of
        // itself on each evaluation.
        if (state != ProtectedState.NULL && !(this.activity instanceof ProtectedStateActivity)) {
            ProtectionUtils.notifyProtectionChanged();
            Intent initializeIntent = new Intent(this.activity, ProtectedStateActivity.class);
            initializeIntent.putExtra("initializeProtectedState", state.toString());
            this.activity.startActivity(initializeIntent);
        }
    }
}
