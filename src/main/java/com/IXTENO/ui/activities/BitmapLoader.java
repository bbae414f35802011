/*
 * Decodes the chosen picture off the UI thread, scaled to the upload image view's current size,
 * and posts it to that view through BitmapDisplayTask. Whatever the outcome, the finally block
 * marks the upload finished, wakes the threads waiting on the activity's lock, and queues
 * UploadDoneTask on the UI thread.
 */
package com.IXTENO.ui.activities;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;

import com.IXTENO.BbmLog;
import com.IXTENO.util.StorageUtils;
import com.IXTENO.util.image.ImageCache;
import com.IXTENO.util.image.ImageUtils;

import java.io.IOException;

final class BitmapLoader
    implements Runnable
{

    final GroupPictureUploadActivity activity;

    BitmapLoader(GroupPictureUploadActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        try
        {
            Uri uri = Uri.parse(activity.picturePath);
            // Width and height are read at this point, so both are 0 if the view has not been laid
            // out yet.
            Point point = new Point(activity.uploadImageView.getWidth(), activity.uploadImageView.getHeight());
            BbmLog.logDebugMessage("Image view dimensions to sample to " + point.toString());
            // picturePath is overwritten with the file path resolved from the URI, and
            // UploadSaveWaiter later reads this same field.
            activity.picturePath = StorageUtils.getFilePath(activity, uri);
            Bitmap bitmap = ImageUtils.decodeScaledBitmap(activity.picturePath, point, (ImageCache) null);
            activity.uploadImageView.post(new BitmapDisplayTask(this, bitmap));
        }
        catch(IOException ioexception)
        {
            BbmLog.logError(ioexception);
            return;
        }
        finally
        {
            // Wake up the waiting upload thread and re-enable the caption
            BbmLog.logVerbose("done saving bitmap locally");
            // Because this is in finally, an IOException still sets the flag and wakes waiters, so
            // UploadSaveWaiter is never left blocked.
            GroupPictureUploadActivity.markUploadFinished(activity);
            synchronized(activity.lock)
            {
                activity.lock.notifyAll();
            }
            activity.runOnUiThread(new UploadDoneTask(this));
        }
    }
}
