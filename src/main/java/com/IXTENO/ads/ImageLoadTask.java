/*
 * An image load bound to an AdImageHolder and an ImageCache. On completion it either clears the
 * cache after an out-of-memory load, or caches the result, sets it on the observable and switches
 * the holder's view to FIT_CENTER. A cancelled load still caches any result it produced. The
 * target passed to the base class is not what this class publishes to; publishing goes to
 * observable.
 */
package com.IXTENO.ads;

import android.content.Context;
import android.widget.ImageView;

import com.IXTENO.BbmLog;
import com.IXTENO.model.ImageResult;
import com.IXTENO.util.ObservableValue;
import com.IXTENO.util.image.ImageCache;

public final class ImageLoadTask
        extends BaseImageLoadTask
{
    final AdImageHolder holder;
    final ImageCache cache;
    final String path;
    final ObservableValue observable;
    public ImageLoadTask(final AdImageHolder holder, final Context context, final ObservableValue target, final ImageCache cache, final String path, final ObservableValue observable)
    {
        super(context, target);
        this.holder = holder;
        this.cache = cache;
        this.path = path;
        this.observable = observable;
    }

    @Override
    protected final void onCancelled(final ImageResult result)
    {
        // AsyncTask passes the doInBackground result here, which may be null if loading failed or
        // had not finished.
        if ((this.cache != null) && (result != null)) {
            this.cache.put(this.path, result);
        }
    }

    @Override
    protected final void onPostExecute(final ImageResult result)
    {
        publishResult(result);
    }

    @Override
    protected final void publishResult(final ImageResult result)
    {
        // Reads the OOM flag from the task the holder currently references, which may be a
        // different task from this one.
        BaseImageLoadTask task = (this.holder.taskRef != null) ? this.holder.taskRef.get() : null;
        // After an out-of-memory load the whole cache is cleared and nothing is published, even if
        // a result exists.
        if ((task != null) && (task.outOfMemory) && (this.cache != null))
        {
            BbmLog.logInfoMessage(AdImageHolder.LOG_PREFIX + "Hit OOM error");
            this.cache.clear();
        } else if (result != null)
        {
            if (this.cache != null) {
                this.cache.put(this.path, result);
            }
            this.observable.set(result);
            // The view reference is null after AdImageHolder.cancelLoading, and the weak reference
            // may already be cleared, so both are checked.
            if ((this.holder.imageViewRef != null) && (this.holder.imageViewRef.get() != null)) {
                this.holder.imageViewRef.get().setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
        }
    }
}
