package com.IXTENO.ui.activities;

import android.graphics.Bitmap;

/**
 * Sets the decoded bitmap on the UI thread. A null bitmap clears the view.
 */
final class BitmapDisplayTask
    implements Runnable
{

    final Bitmap bitmap;
    final BitmapLoader loader;

    BitmapDisplayTask(BitmapLoader bitmaploader, Bitmap bitmap)
    {
        loader = bitmaploader;
        this.bitmap = bitmap;
    }

    @Override
    public final void run()
    {
        loader.activity.uploadImageView.setImageBitmap(bitmap);
    }
}
