/*
 * Defers Bitmap.recycle() to the thread of a given Looper. Any thread can queue a bitmap through
 * recycleLater, which also posts message 0, and handleMessage empties the queue on the looper
 * thread.
 */
package com.solviren.android.maps;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.ConcurrentLinkedQueue;

final class BitmapRecycler extends Handler {
    /**
     * A thread-safe queue, so producers on other threads and the draining looper thread can use it
     * without a lock.
     */
    ConcurrentLinkedQueue<Bitmap> pendingBitmaps;
    final TileBitmapCache owner;

    public BitmapRecycler(TileBitmapCache tilebitmapcache, Looper looper) {
        super(looper);

        pendingBitmaps = null;

        owner = tilebitmapcache;
        pendingBitmaps = new ConcurrentLinkedQueue<>();
    }

    @Override
    public final void handleMessage(Message msg) {
        // One message drains every queued bitmap, so later messages from the same burst may find
        // the queue empty and do nothing.
        if (msg.what == 0) {
            do {
                if (pendingBitmaps.isEmpty())
                    break;
                Bitmap bitmap = pendingBitmaps.poll();
                // Bitmaps that were already recycled elsewhere, for example by
                // TileBitmapCache.clear, are skipped.
                if (bitmap != null && !bitmap.isRecycled())
                    bitmap.recycle();
            } while (true);
        }
        super.handleMessage(msg);
    }

    public final void recycleLater(Bitmap bmp) {
        if (bmp != null) {
            pendingBitmaps.add(bmp);
            sendEmptyMessage(0);
        }
    }
}
