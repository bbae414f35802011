/*
 * On each evaluation, closes the activity when shouldUseSlidingMenu returns false; otherwise it
 * does nothing.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.async.ObservableMonitor;

final class ProtectedStateEnsurer extends ObservableMonitor {
    final SlidingMenuActivity activity;

    ProtectedStateEnsurer(SlidingMenuActivity activity) {
        super((byte) 0);
        this.activity = activity;
    }

    @Override
    protected final void evaluate() {
        if (!this.activity.shouldUseSlidingMenu()) {
            this.activity.closeActivity();
        }
    }
}
