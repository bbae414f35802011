package com.IXTENO.iceberg;

import java.util.Map;

/**
 * Task applying a received batch of enhancements: persisting and publishing the merged cache, then scheduling the
 * next batch or signaling when all work is done.
 */
final class ApplyEnhancementsTask implements Runnable {
    final FetchBatchTask owner;
    final Map enhancements;

    ApplyEnhancementsTask(final FetchBatchTask debouncer, Map enhancements) {
        owner = debouncer;
        this.enhancements = enhancements;
    }

    @Override
    public final void run() {
        // persist enhance contacts for future use
        final EnhancementCache currentCache = owner.manager.ensureCache().getValue();
        // mergeWith returns a new cache, so currentCache stays unchanged for anyone still holding
        // it, and entries in this batch replace existing entries for the same email.
        final EnhancementCache updatedCache = currentCache.mergeWith(enhancements);
        owner.manager.saveToDisk(updatedCache);
        owner.manager.ensureCache().set(updatedCache);
        // reset flag and schedule next batch
        owner.manager.fetchInProgress = false;
        if (!owner.manager.pendingIds.isEmpty()) {
            owner.manager.scheduleAndFetch();
        } else {
            // signal done
            owner.manager.pendingCount = 1;
            owner.manager.totalCount = 1;
        }

        owner.manager.updateProgress(owner.manager.totalCount, owner.manager.pendingCount);
    }
}
