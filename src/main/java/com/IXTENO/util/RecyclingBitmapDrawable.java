/*
 * Counts how many displays use this image result's bitmap and recycles the bitmap once nothing
 * holds it.
 */
package com.IXTENO.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.IXTENO.model.ImageResult;
import com.IXTENO.ui.GifDrawable;

public final class RecyclingBitmapDrawable extends ImageResult {

    //--------------------------------------------------------------------------
    // Private Members

    private int displayCount;
    /**
     * Together with displayCount and recyclable, this must allow recycling before the bitmap is
     * freed.
     */
    private int pendingCount;
    private boolean recyclable;

    //--------------------------------------------------------------------------
    // Instance Methods

    public final void setInUse(boolean isInUse) {

        // Unmatched false calls can push the count below zero, which still counts as unused.
        synchronized (this) {
            if (isInUse) {
                ++displayCount;
            } else {
                --displayCount;
            }
        }

        // Runs after the count lock is released; the method takes the lock again itself.
        recycleIfUnused();
    }

    //--------------------------------------------------------------------------
    // Private Instance Methods

    private synchronized void recycleIfUnused() {
        // Recycles only when both counts are at or below zero, recyclable is set, and a live
        // bitmap exists.
        if ((displayCount <= 0) && (pendingCount <= 0) && recyclable && hasBitmap()) {
            final Bitmap bitmap = getBitmapDrawable().getBitmap();
            bitmap.recycle();
        }
    }

    private synchronized boolean hasBitmap() {
        final BitmapDrawable bitmapDrawable = getBitmapDrawable();
        return (bitmapDrawable != null) && (bitmapDrawable.getBitmap() != null) && (!bitmapDrawable.getBitmap().isRecycled());
    }

    //--------------------------------------------------------------------------
    // Construction

    protected RecyclingBitmapDrawable() {
        // The cast picks the superclass constructor that takes a GifDrawable.
        super((GifDrawable) null);
    }
}
