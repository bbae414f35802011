/*
 * Keeps weak references to an ad image's observable value, its load task and the image view
 * showing it, so the holder does not keep them alive. A single placeholder image is shared across
 * all holders. cancelLoading stops the running task and drops the view reference.
 */
package com.IXTENO.ads;

import com.IXTENO.Alaska;
import com.IXTENO.model.ImageResult;
import com.IXTENO.ui.ObservingImageView;
import com.IXTENO.util.ObservableValue;

import java.lang.ref.WeakReference;

public class AdImageHolder
{
  public static final String LOG_PREFIX = AdImageHolder.class.getName() + ": ";
  /**
   * Built on first use from the default channel drawable and reused afterwards.
   */
  private static ImageResult placeholder;
  public WeakReference<ObservableValue<ImageResult>> valueRef;
  public WeakReference<BaseImageLoadTask> taskRef;
  private final float ratio = 0.75F;
  private final float threshold = 25.0F;
  public WeakReference<ObservingImageView> imageViewRef;

  public static ImageResult getPlaceholder()
  {
    if (placeholder == null) {
      placeholder = new ImageResult(Alaska.getMessageModel().getDefaultChannelDrawable());
    }
    return placeholder;
  }

  /**
   * Passing true to cancel allows the running task's thread to be interrupted;
   * ImageLoadTask.onCancelled then still caches any result it produced.
   */
  public final void cancelLoading()
  {
    BaseImageLoadTask task = (this.taskRef != null) ? this.taskRef.get() : null;
    if (task != null) {
        task.cancel(true);
    }
    // With the view reference cleared, a later ImageLoadTask.publishResult no longer changes the
    // view's scale type.
    if (this.imageViewRef != null) {
        this.imageViewRef = null;
    }
  }
}
