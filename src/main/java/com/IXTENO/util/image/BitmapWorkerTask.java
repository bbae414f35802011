package com.IXTENO.util.image;

import android.os.AsyncTask;
import android.widget.ImageView;

import com.IXTENO.BbmLog;
import com.IXTENO.model.ImageResult;

import java.lang.ref.WeakReference;

/**
 * Loads one key for one view in the background. The result is shown only if the view's drawable
 * still points to this task.
 */
public final class BitmapWorkerTask extends AsyncTask<Void, Void, ImageResult> {
  private final WeakReference<ImageView> imageViewRef;
  final String imageKey;
  private final int requestWidth;
  private final int requestHeight;
  final ImageWorker imageWorker;


  public BitmapWorkerTask(ImageWorker imageWorker, ImageView imageView, int width, int height,
                          String data) {
    this.imageWorker = imageWorker;
    // Weak so a pending task doesn't keep a detached view alive.
    imageViewRef = new WeakReference<ImageView>(imageView);
    this.requestWidth = width;
    this.requestHeight = height;
    imageKey = data;
  }

  /**
   * Background processing.
   */
  @Override
  protected final ImageResult doInBackground(Void... params) {
    return loadBitmap();
  }

  private ImageResult loadBitmap() {
    BbmLog.logDebugMessage("doInBackground - starting work ");

    // Wait here if work is paused and the task is not cancelled
    synchronized (imageWorker.pauseLock) {
      // Re-checks after each wake, since notifyAll wakes every waiter. cancel(true) interrupts the
      // wait, and the loop then sees isCancelled().
      while (imageWorker.pauseWork && !isCancelled()) {
        try {
          imageWorker.pauseLock.wait();
        } catch (InterruptedException ignored) { /* Empty */ }
      }
    }

    ImageResult value = null;

    // Checked again because another task may have cached this key while this one was queued or
    // paused.
    if (imageWorker.imageCache != null && !isCancelled() && getAttachedImageView() != null
        && !imageWorker.exitTasksEarly) {
      value = imageWorker.imageCache.get(imageKey);
    }
    final ImageView imageView = getAttachedImageView();
    // If the image was not cached, this task has not been cancelled by another
    // thread, the ImageView that was originally bound to this task is still bound back
    // to this task and our "exit early" flag is not set then process the bitmap
    if (value == null && !isCancelled() && imageView != null && !imageWorker.exitTasksEarly) {
      try {
        value = imageWorker.processBitmap(imageKey, requestWidth, requestHeight,
                                          imageView.getScaleType());
      } catch (final OutOfMemoryError outOfMemoryError) {
        BbmLog.logErrorWithException(outOfMemoryError, "Out of memory processing image");
        if (imageWorker.imageCache != null) {
          imageWorker.imageCache.clear();
          try {
            value = imageWorker.processBitmap(imageKey, requestWidth, requestHeight,
                                              imageView.getScaleType());
          } catch (final OutOfMemoryError secondTry) { /* Empty */ }
        }
      }

      // The result is cached even if the view has since been rebound to another task.
      if ((value != null) && imageWorker.imageCache != null) {
        imageWorker.imageCache.put(imageKey, value);
      }
    }
    BbmLog.logDebugMessage("doInBackground - finished work ");
    return value;
  }

  /**
   * Returns the ImageView associated with this task as long as the ImageView's task still
   * points to this task as well. Returns null otherwise.
   */
  private ImageView getAttachedImageView() {
    final ImageView imageView = imageViewRef.get();
    final BitmapWorkerTask bitmapWorkerTask = ImageWorker.getBitmapWorkerTask(imageView);


    // Identity check: a view rebound to another load holds a different task.
    return (this == bitmapWorkerTask) ? imageView : null;
  }

  /**
   * Once the image is processed, associates it to the imageView
   */
  @Override
  protected final void onPostExecute(ImageResult value) {
    // if cancel was called on this task or the "exit early" flag is set then we're done
    if (isCancelled() || value == null || imageWorker.exitTasksEarly) {
      value = null;
      BbmLog.logDebugMessage("onPostExecute cancel");
    }
    // Checked again on the main thread, since the view may have been rebound during the work.
    final ImageView imageView = getAttachedImageView();
    if (value != null && imageView != null) {
      BbmLog.logDebugMessage("onPostExecute - setting bitmap ");
      imageWorker.setImageWithFade(imageView, value);
    }
  }

  @Override
  protected final void onCancelled(ImageResult value) {
    super.onCancelled(value);
    // Wakes tasks waiting on the pause lock after cancellation.
    synchronized (imageWorker.pauseLock) {
      imageWorker.pauseLock.notifyAll();
    }
  }
}
