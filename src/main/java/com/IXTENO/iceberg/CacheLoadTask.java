/*
 * Reads an EnhancementCache from the given file on whatever executor runs this task, then queues a
 * CacheMergeTask on the manager's dispatcher to merge the result.
 */
package com.IXTENO.iceberg;

import java.io.File;

final class CacheLoadTask implements Runnable {
    final IcebergManager manager;
    final File file;


    CacheLoadTask(IcebergManager icebergManager, File file) {

        manager = icebergManager;
        this.file = file;
    }

    @Override
    public final void run() {
        EnhancementCache cache = new EnhancementCache(file);

        manager.dispatcher.execute(new CacheMergeTask(this, cache));
    }
}
