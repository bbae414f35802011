/*
 * Shows a channel post's image in a TouchImageView once it has loaded. onPostExecute casts the
 * result to ImageResult and hands it to showImage. showImage stores the image bytes on the
 * activity and sets the view's height to the maximum bitmap dimension. A bitmap taller than that
 * limit is decoded again at a smaller size, and then sharing is enabled and the activity's
 * scheduleHide is called. The progress bar is hidden whenever the view has layout params.
 */
package com.IXTENO.ui.activities;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ProgressBar;

import com.IXTENO.BbmLog;
import com.IXTENO.model.ImageResult;
import com.IXTENO.ui.TouchImageView;
import com.IXTENO.util.AsyncAvatarTask;
import com.IXTENO.util.image.ImageLoader;
import com.IXTENO.util.image.ImageUtils;

import java.io.IOException;

final class ChannelPostImageLoadTask extends AsyncAvatarTask {
    final ChannelPostPhotoGalleryActivity activity;
    final TouchImageView imageView;
    final ProgressBar progressBar;

    ChannelPostImageLoadTask(ChannelPostPhotoGalleryActivity activity, Context context, TouchImageView imageView, ProgressBar progressBar) {
        super(context);
        this.activity = activity;
        this.imageView = imageView;
        this.progressBar = progressBar;
    }

    @Override
    protected final void onPostExecute(Object result) {
        this.showImage(((ImageResult)result));
    }

    @Override
    protected final void showImage(ImageResult imageResult) {
        // This starts true and is cleared when the drawable is not a BitmapDrawable or already
        // fits, so only a taller bitmap is decoded again.
        boolean scaleDown = true;
        super.showImage(imageResult);
        // Without the view or its layout params nothing can be sized, so the whole update is
        // skipped, including hiding the progress bar.
        if(this.imageView != null && this.imageView.getLayoutParams() != null) {
            if(imageResult != null) {
                if(imageResult.drawable == null) {
                    BbmLog.logWarningMessage(ChannelPostPhotoGalleryActivity.logTag + "Drawable is null; cannot load image for channel post gallery.");
                    // The spinner is hidden even when there is nothing to show.
                    this.progressBar.setVisibility(View.GONE);
                    return;
                }

                // Both display paths below decode from these stored bytes. Null or empty bytes
                // leave the view unchanged and skip enabling share, but the spinner is still
                // hidden.
                this.activity.imageBytes = imageResult.toBytes();
                if(activity.imageBytes == null || activity.imageBytes.length <= 0) {
                    BbmLog.logWarningMessage(ChannelPostPhotoGalleryActivity.logTag + "Image data is empty; cannot load image for channel post gallery.");
                } else {
                    int maxHeight = ImageUtils.getMaxBitmapDimension(this.activity);
                    this.imageView.getLayoutParams().height = maxHeight;
                    // Example: with a limit of 4096, a 3000-pixel-tall bitmap is shown from its
                    // bytes as is, while a 6000-pixel-tall one is scaled.
                    if(!(imageResult.drawable instanceof BitmapDrawable) || imageResult.drawable.getIntrinsicHeight() <= maxHeight) {
                        scaleDown = false;
                    }

                    if(scaleDown) {
                        // The width keeps the aspect ratio. For a limit of 4096 and a 6000 by 8000
                        // image, the ratio is 0.512 and the width is ceil(3072) = 3072.
                        double ratio = ((double)maxHeight) / ((double)imageResult.drawable.getIntrinsicHeight());
                        this.imageView.getLayoutParams().width = ((int)Math.ceil(((double)imageResult.drawable.getIntrinsicWidth()) * ratio));
                        try {
                            // The bitmap is decoded straight to the target width and height. An
                            // IOException or OutOfMemoryError is logged and leaves no new image,
                            // yet share is still enabled below.
                            this.imageView.setObservableImage(new ImageResult(this.context.getResources(), ImageLoader.decodeBitmap(this.activity.imageBytes, this.imageView.getLayoutParams().width, this.imageView.getLayoutParams().height, null, false, true)));
                        } catch(IOException e) {
                            BbmLog.logError(e);
                        } catch(OutOfMemoryError e) {
                            BbmLog.logError(((Throwable)e));
                        }
                    }
                    else {
                        // An image that already fits is built from the stored bytes at full size.
                        this.imageView.setObservableImage(new ImageResult(this.context.getResources(), this.activity.imageBytes));
                    }

                    // This is reached for any non-empty image data, whether or not the scaled
                    // decode succeeded.
                    this.activity.shareItem.setEnabled(true);
                    this.activity.scheduleHide();
                }
            }

            this.progressBar.setVisibility(View.GONE);
        }
    }
}
