/*
 * Posted by BitmapLoader to the upload image view, so it runs on that view's thread and shows the
 * decoded bitmap there.
 */
package com.IXTENO.ui.activities;

import android.graphics.Bitmap;

final class BitmapDisplayTask
    implements Runnable
{

    final Bitmap bitmap;
    final BitmapLoader loader;

    BitmapDisplayTask(BitmapLoader loader, Bitmap bitmap)
    {
        this.loader = loader;
        this.bitmap = bitmap;
    }

    @Override
    public final void run()
    {
        loader.activity.uploadImageView.setImageBitmap(bitmap);
    }
}
