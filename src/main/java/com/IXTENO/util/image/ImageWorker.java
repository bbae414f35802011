package com.IXTENO.util.image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.IXTENO.BbmLog;
import com.IXTENO.model.ImageResult;
import com.IXTENO.ui.ObservingImageView;
import com.IXTENO.util.CachedUrlLoader;
import com.IXTENO.util.ObservableValue;
import com.IXTENO.util.ThreadPool;
import com.IXTENO.util.ToastUtil;
import com.google.common.base.Optional;

import java.lang.ref.WeakReference;

/**
 * Abstract class that takes care of background threading of image decoding and display.
 * It uses an optional memory cache for loaded images.
 */
public abstract class ImageWorker {

  /**
   * An {@link ImageCache} to assist when using a {@link ImageWorker} to process background tasks.
   */
  public ImageCache imageCache;

  /**
   * An optional bitmap to display while the bitmap is being processed.
   */
  public Bitmap loadingBitmap;

  /**
   * Loader used to fetch HTTP images, if set.
   */
  protected CachedUrlLoader httpLoader;

  /**
   * Whether a newly loaded image fades in over the loading image.
   */
  public boolean fadeIn = true;

  /**
   * Once set, tasks skip loading and discard results they finish.
   */
  public boolean exitTasksEarly = false;
  protected boolean pauseWork = false;

  /**
   * Guards pauseWork. Tasks wait on it while work is paused.
   */
  final Object pauseLock = new Object();
  protected int imageWidth;
  protected int imageHeight;

  public boolean memoryCacheEnabled = true;


  /**
   * This is a WeakReference so that the Activity using it can still be
   * GC'd
   */
  protected final WeakReference<Activity> activityRef;

  protected ImageWorker(Activity activity) {
      this.activityRef = new WeakReference<Activity>(activity);
  }

  public void loadImage(String data, ImageView imageView) {
    loadImage(data, imageView, null);
  }

  /**
   * Load an image specified by the data parameter into an ImageView (override
   * {@link ImageWorker#processBitmap(String,int,int,ImageView.ScaleType)}
   * to define the processing logic). A memory cache will be used if an
   * {@link ImageCache} has been set using {@link ImageWorker#setImageCache(CacheParams)}.
   * If the image is found in the memory cache, it is set immediately, otherwise a
   * {@link BitmapWorkerTask} will be created to asynchronously load the bitmap.
   *
   * @param data        data is a String, a Uri representing an image.
   * @param imageView   The ImageView to bind the downloaded image to.
   * @param loadingIcon The loading bitmap to display if this method cannot load the data
   *                    immediately.
   */
  public final void loadImage(String data, ImageView imageView, Bitmap loadingIcon) {
    loadImageSized(data, imageView, false, loadingIcon);
  }

  public final void loadImageNoPlaceholder(String data, ImageView imageView) {
    loadImageSized(data, imageView, true, null);
  }

  private void loadImageSized(String data, ImageView imageView, boolean noPlaceholder,
                              Bitmap bitmap) {
    // Negative layout sizes (MATCH_PARENT, WRAP_CONTENT) fall back to the screen size.
    // getLayoutParams() must not be null here.
    final int imageWidth = imageView.getLayoutParams().width;
    final int imageHeight = imageView.getLayoutParams().height;

    // Without a live Activity nothing is loaded and the view is left unchanged.
    if (activityRef.get() != null && activityRef.get().getResources() != null) {
      DisplayMetrics displayMetrics = activityRef.get().getResources().getDisplayMetrics();
      loadImageInternal(data, imageView, imageWidth < 0 ?displayMetrics.widthPixels: imageWidth,
                        imageHeight < 0 ?  displayMetrics.heightPixels : imageHeight,
                        noPlaceholder, bitmap);
    }
  }

  public final void loadImageAtSize
    (String data, ImageView imageView, int bitmapWidth, int bitmapHeight) {
    loadImageInternal(data, imageView, bitmapWidth, bitmapHeight, false, null);
  }

  private void loadImageInternal(String data, ImageView imageView, int bitmapWidth,
                                 int bitmapHeight, boolean noPlaceholder, Bitmap bitmap) {
    // Null or empty data is ignored and the view is left unchanged.
    if (TextUtils.isEmpty(data)) {
      return;
    }

    // Both sizes must be positive, otherwise the load stops here.
    if (ToastUtil.checkFailed(bitmapWidth > 0 && bitmapHeight > 0, String.format(
        "Unsafe to decode images with a height or width less than or equal to zero %dW x %dH",
        bitmapWidth, bitmapHeight))) {
      return;
    }

    ImageResult value = null;

    if (imageCache != null) {
      // Search cache for URL
      value = imageCache.get(data);
    }

    // A cache hit is shown at once. Any task loading a different key into this view is cancelled
    // first so it cannot overwrite this image later.
    if (value != null) {
      cancelPotentialWork(data, imageView);
      if (imageView instanceof ObservingImageView) {
        ((ObservingImageView) imageView).setObservableImage(new ObservableValue(value));
      } else {
        Optional<Bitmap> bitmapResult = ImageUtils.getBitmapResult(value);
        imageView.setImageBitmap(bitmapResult.isPresent() ? bitmapResult.get() : null);
      }
    } else {
      // cancelPotentialWork returns false when this view is already loading the same key, so no
      // second task starts.
      if (cancelPotentialWork(data, imageView)
          && activityRef.get() != null && activityRef.get().getResources() != null) {
        // Specified URL is not in cache, task will be used to fetch image and display it
        BitmapWorkerTask task =
          new BitmapWorkerTask(this, imageView, bitmapWidth, bitmapHeight, data);

        // Placeholder precedence is none when noPlaceholder is set, then the given bitmap, then
        // loadingBitmap. The drawable carries the task so later calls can find it through the
        // view.
        WorkerDrawable asyncDrawable = new WorkerDrawable(
          activityRef.get().getResources(),
          noPlaceholder ? null : bitmap == null ? loadingBitmap : bitmap, task);
        if (imageView instanceof ObservingImageView) {
          ((ObservingImageView) imageView).reset();
        }
        // Must be set before the task runs, since the task checks that the view's drawable still
        // points to it.
        imageView.setImageDrawable(asyncDrawable);

        task.executeOnExecutor(ThreadPool.executor);
      }
    }
  }

  /**
   * Set placeholder bitmap that shows when the the background thread is running.
   *
   * @param bitmapRes
   */
  public final void setLoadingImage(int bitmapRes) {
    if (activityRef.get() == null || activityRef.get().getResources() == null) {
      return;
    }

    try {
      // Uses the constructor or latest processBitmap sizes. Without both, the resource is decoded
      // at full size. On out of memory, loadingBitmap keeps its previous value.
      if (imageHeight > 0 && imageWidth > 0) {
        loadingBitmap = ImageUtils.decodeSampledResource
          (activityRef.get().getResources(), bitmapRes, imageWidth, imageHeight);
      } else {
        loadingBitmap = BitmapFactory.decodeResource(activityRef.get().getResources(), bitmapRes);
      }
    } catch (OutOfMemoryError outOfMemoryError) {
      if (imageHeight > 0 && imageWidth > 0) {
        BbmLog.logErrorMessage("Cannot load resource image with best scale");
      } else {
        BbmLog.logErrorMessage("Cannot load resource image without scale, maybe we should scale?");
      }
    }

  }

  /**
   * Adds an {@link ImageCache} to this {@link ImageWorker} to handle memory bitmap
   * caching.
   *
   * @param cacheParams The cache parameters to use for the image cache.
   */
  public final void setImageCache(CacheParams cacheParams) {
    if (activityRef.get() != null) {
      // No cache is created once the Activity is gone.
      imageCache = ImageCache.create(cacheParams, activityRef.get());
    }
  }

  /**
   * If set, a custom HTTP loader will be used to load images.
   *
   * @param httpLoader The {@link CachedUrlLoader} to use.
   */
  public final void setHttpLoader(CachedUrlLoader httpLoader) {
    this.httpLoader = httpLoader;
  }

  public final CachedUrlLoader getHttpLoader() {
    return httpLoader;
  }

  /**
   * Makes running and pending tasks exit early and wakes any paused tasks.
   */
  public final void cancelWork() {
    // The flag is set before waking paused tasks so they see it and skip loading.
    exitTasksEarly = true;
    unpauseWork();
  }

  /**
   * Resumes paused background work and wakes the tasks waiting on it.
   */
  public final void unpauseWork() {
    // Wakes every task waiting on pauseLock in BitmapWorkerTask.loadBitmap.
    synchronized (pauseLock) {
      pauseWork = false;
      if (!pauseWork) {
        pauseLock.notifyAll();
      }
    }
  }

  /**
   * Called when the processing is complete and the final drawable should be
   * set on the ImageView.
   *
   * @param imageView
   * @param value
   */
  protected void setImageWithFade(ImageView imageView, ImageResult value) {
    if (imageView instanceof ObservingImageView) {
      ((ObservingImageView) imageView).setObservableImage(value);
    } else if (fadeIn && value.getBitmapDrawable() != null) {
      // Fades from a ColorDrawable to the bitmap over 200 ms.
      final TransitionDrawable td =
        new TransitionDrawable(new Drawable[]{
          new ColorDrawable(android.graphics.Color.TRANSPARENT),
          value.getBitmapDrawable()
        });
      imageView.setImageDrawable(td);
      td.startTransition(200);
    } else {
      Optional<Bitmap> bitmapResult = ImageUtils.getBitmapResult(value);
      imageView.setImageBitmap(bitmapResult.isPresent() ? bitmapResult.get() : null);
    }
  }

  /**
   * Returns true if the current download has been canceled or if there was no
   * download in progress on this image view. Returns false if the download in
   * progress deals with the same url. The download is not stopped in that
   * case.
   */
  private static boolean cancelPotentialWork(String data, ImageView imageView) {
    // cancel(true) may interrupt a task that is already running.
    final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);

    if (bitmapWorkerTask != null) {
      final String bitmapData = bitmapWorkerTask.imageKey;
      // If bitmapData is not yet set or it differs from the new data
      if (!TextUtils.equals(data, bitmapData)) {
        // Cancel previous task
        bitmapWorkerTask.cancel(true);
      } else {
        // The same work is already in progress
        return false;
      }
    }
    // No task associated with the ImageView, or an existing task was
    // cancelled
    return true;
  }

  /**
   * @param imageView Any imageView
   * @return Retrieve the currently active work task (if any) associated with this
   *         imageView. null if there is no such task.
   */
  public static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
    if (imageView != null) {
      final Drawable drawable = imageView.getDrawable();
      if (drawable instanceof WorkerDrawable) {
        final WorkerDrawable asyncDrawable = (WorkerDrawable) drawable;
        // Null once the task has been collected.
        return asyncDrawable.workerTaskRef.get();
      }
    }
    return null;
  }

  /**
   * Called in doInBackground to load and decode the image for the given data.
   */
  protected abstract ImageResult processBitmap(final String data, final int width, final int height,
                                               final ImageView.ScaleType scaleType);

  public final void clearActivity(Activity activity) {
    // Only clears when given the same Activity this worker holds; any other Activity is ignored.
    if (activity != null && activityRef.get() != null && activityRef.get().equals(activity)) {
      BbmLog.logDebugMessage("Image Worker - removing reference");
      activityRef.clear();
      if (imageCache != null) {
        imageCache.clearForActivity(activity);
      }
    }
  }

  public final void clearCache() {
    if (imageCache != null) {
      imageCache.clear();
    }
  }

}
