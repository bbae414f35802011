/*
 * Collects views handed back for reuse, one pool per view type. Each pool is held through a
 * SoftReference, so the garbage collector may discard it under memory pressure. Trim-memory
 * callbacks at the critical, UI-hidden and background levels drop all pools at once.
 */
package com.IXTENO.ui;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.util.SparseArray;
import android.view.View;

import java.lang.ref.SoftReference;

public final class ViewRecycler implements ComponentCallbacks2 {
    final SparseArray<SoftReference<RecycledViewPool>> viewPools = new SparseArray<SoftReference<RecycledViewPool>>();

    public final void recycleView(int viewType, long id, View view) {
        SoftReference<RecycledViewPool> typedSoftRef = viewPools.get(viewType);
        RecycledViewPool typedPool = typedSoftRef != null ? typedSoftRef.get() : null;

        // A missing entry or a cleared soft reference both start a fresh pool, which replaces the
        // stale reference.
        if (typedSoftRef == null || typedSoftRef.get() == null) {
            typedPool = new RecycledViewPool();
            viewPools.put(viewType, new SoftReference<RecycledViewPool>(typedPool));
        }

        // Views with id -1, or with an id already stored, go to the list, so the map keeps the
        // first view per id. Example: ids 7, 7, -1 leave one map entry and two list views.
        if (id == -1 || typedPool.viewsById.containsKey(id)) {
            typedPool.views.add(view);
        } else {
            typedPool.viewsById.put(id, view);
        }
    }

    @Override
    public final void onLowMemory() {
    }

    @Override
    public final void onTrimMemory(int level) {
        // Any other level keeps the pools.
        switch (level) {
            case TRIM_MEMORY_RUNNING_CRITICAL:
            case TRIM_MEMORY_UI_HIDDEN:
            case TRIM_MEMORY_BACKGROUND:
                viewPools.clear();
                break;
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
    }
}
