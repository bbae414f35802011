package com.IXTENO.util.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

/**
 * A custom Drawable that will be attached to the imageView while the work is in progress.
 * Contains a reference to the actual worker task, so that it can be stopped if a new binding is
 * required, and makes sure that only the last started worker task can bind its result.
 */
final class WorkerDrawable extends BitmapDrawable {
  // Weak reference to the task loading the image for this drawable
  final WeakReference<BitmapWorkerTask> workerTaskRef;

  public WorkerDrawable(Resources res, Bitmap bitmap,
                        BitmapWorkerTask workerTask) {
    super(res, bitmap);
    // Weak so the view's drawable doesn't keep a task alive. Once the task is collected,
    // getBitmapWorkerTask returns null for the view.
    workerTaskRef = new WeakReference<BitmapWorkerTask>(workerTask);
  }
}
