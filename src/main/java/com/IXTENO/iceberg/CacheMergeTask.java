/*
 * Runs on the manager's dispatcher after the cache file has loaded. It marks the manager ready,
 * drops queued ids that the loaded cache reports as YES, and lets scheduleAndFetch act. It then
 * publishes a new cache holding the loaded entries plus a null placeholder for each still-queued
 * id, and reports progress.
 */
package com.IXTENO.iceberg;

import com.IXTENO.util.TriState;
import com.IXTENO.util.ObservableValue;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class CacheMergeTask implements Runnable {
    final CacheLoadTask loadTask;
    final EnhancementCache cache;

    CacheMergeTask(CacheLoadTask task, EnhancementCache loadedCache) {

        loadTask = task;
        cache = loadedCache;
    }

    @Override
    public final void run() {
        // Must be true before scheduleAndFetch below, which does nothing while ready is false.
        loadTask.manager.ready = true;
        int p = 0;
        Iterator<String> iter = loadTask.manager.pendingIds.iterator();
        while (iter.hasNext()) {
            String address = iter.next();
            if (cache.getStatus(address) == TriState.YES) {
                iter.remove();
                ++p;
            }
        }
        // Clamped at zero: for example, pendingCount 3 with 5 ids removed gives 0, not -2.
        loadTask.manager.pendingCount = Math.max(0, loadTask.manager.pendingCount - p);
        loadTask.manager.scheduleAndFetch();
        ObservableValue<EnhancementCache> state = loadTask.manager.cacheRef.get();
        EnhancementCache parsedCache = cache;
        List<String> curList = loadTask.manager.pendingIds;
        Map<String, EnhancementEntry> newCacheMap = new HashMap<String, EnhancementEntry>();
        newCacheMap.putAll(parsedCache.entries);
        // Add any pending addresses missing from the loaded entries
        for (String pendingAddress : curList) {
            // Loaded entries win over placeholders; only queued ids missing from the loaded map
            // get a null value.
            if (!parsedCache.entries.containsKey(pendingAddress)) {
                newCacheMap.put(pendingAddress, null);
            }
        }
        state.set(new EnhancementCache(newCacheMap));
        loadTask.manager.updateProgress(loadTask.manager.totalCount, loadTask.manager.pendingCount);
    }
}
