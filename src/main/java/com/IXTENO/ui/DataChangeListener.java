/*
 * Turns changes of a CachedIdListAdapter's source into at most one pending refresh posted to that
 * adapter's handler.
 */
package com.IXTENO.ui;

import com.IXTENO.async.Observer;

final class DataChangeListener implements Observer {
    final CachedIdListAdapter owner;

    DataChangeListener(CachedIdListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void onChange() {
        // The flag stays set until ResetCacheRunnable runs, so changes arriving before then post
        // nothing more.
        if (!this.owner.refreshPending) {
            this.owner.refreshPending = true;
            this.owner.handler.post(this.owner.refreshRunnable);
        }
    }
}
