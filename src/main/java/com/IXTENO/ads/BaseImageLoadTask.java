/*
 * Loads an image from the first given path on a background thread and, on the main thread, puts a
 * non-null result into the target observable. A failed load yields null, and an OutOfMemoryError
 * also sets a flag that subclasses read when deciding how to publish.
 */
package com.IXTENO.ads;

import android.content.Context;
import android.os.AsyncTask;

import com.IXTENO.BbmLog;
import com.IXTENO.model.ImageResult;
import com.IXTENO.util.ObservableValue;

public class BaseImageLoadTask
        extends AsyncTask<String, Void, ImageResult>
{
    protected final ObservableValue<ImageResult> target;
    /**
     * Written on the background thread in loadImage and read after completion by
     * ImageLoadTask.publishResult.
     */
    boolean outOfMemory;
    private final Context context;

    @Override
    protected ImageResult doInBackground(final String... imagePaths)
    {
        return loadImage(imagePaths);
    }

    @Override
    protected void onPostExecute(final ImageResult result)
    {
        publishResult(result);
    }

    public BaseImageLoadTask(final Context context, final ObservableValue<ImageResult> target)
    {
        this.target = target;
        this.context = context;
        this.outOfMemory = false;
    }

    private ImageResult loadImage(final String... imagePaths)
    {
        ImageResult result = null;
        // Only the first path is used; calling with no paths throws
        // ArrayIndexOutOfBoundsException.
        String imagePath = imagePaths[0];
        if (imagePath == null)
        {
            BbmLog.logErrorMessage("Image path cannot be null", new Object[0]);
        }
        else
        {
            try
            {
                result = new ImageResult(this.context.getResources(), imagePath);
            }
            catch (Exception ex)
            {
                BbmLog.logError(ex);
            }
            catch (OutOfMemoryError err)
            {
                BbmLog.logError(err);
                this.outOfMemory = true;
            }
        }
        return result;
    }

    protected void publishResult(final ImageResult result)
    {
        // A null result leaves the target's current value unchanged.
        if ((this.target != null) && (result != null)) {
            this.target.set(result);
        }
    }
}
