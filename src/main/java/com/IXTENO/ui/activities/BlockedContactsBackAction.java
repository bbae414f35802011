/*
 * Closes BlockedContactsActivity: onReset logs the footer back gesture and then finishes the
 * activity.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.BbmLog;
import com.IXTENO.ui.PanelCallbacks;

final class BlockedContactsBackAction extends PanelCallbacks {
    final BlockedContactsActivity activity;

    BlockedContactsBackAction(BlockedContactsActivity blockedContactsActivity) {
        this.activity = blockedContactsActivity;
    }

    @Override
    public final void onReset() {
        BbmLog.logGestureEvent("footer action bar onBackAction", BlockedContactsActivity.class);
        this.activity.finish();
    }
}
