/*
 * Finishes a post image load that ImageResolveTask starts on a cache miss. When the load
 * completes, it caches the result under the owner's resolvedUrl, pushes it into the shared holder
 * and fades the view in over 250 ms. A cancelled load only stores any result it already had.
 */
package com.IXTENO.util;

import android.animation.ObjectAnimator;
import android.content.Context;

import com.IXTENO.BbmLog;
import com.IXTENO.model.ImageResult;
import com.IXTENO.util.image.ImageCache;

final class FadeImageTask extends AsyncAvatarTask {

    final PostImage owner;
    final ImageCache resolver;
    /**
     * ImageResolveTask passes the same holder as both aHolder and aValue.
     */
    final ObservableValue holder;

    FadeImageTask(final PostImage aOwner, final Context aContext, final ObservableValue aHolder, final int aWidth, final int aHeight, final ImageCache aImageCache, final ImageCache aResolver, final ObservableValue aValue) {
        super(aContext, aHolder, aWidth, aHeight, aImageCache);
        owner = aOwner;
        resolver = aResolver;
        holder = aValue;
    }

    @Override
    protected final void onCancelled(final Object result) {
        ImageResult imageResult = (ImageResult) result;
        // A result from a cancelled load is still cached, so the next loadWithKey call finds it
        // without fetching again.
        if (resolver != null && imageResult != null) {
            resolver.put(owner.resolvedUrl, imageResult);
        }
    }

    @Override
    protected final void onPostExecute(final Object result) {
        ImageResult imageResult = (ImageResult) result;
        showImage(imageResult);
    }

    @Override
    protected final void showImage(final ImageResult result) {
        if (result != null) {
            if (resolver != null) {
                resolver.put(owner.resolvedUrl, result);
            }
            // viewRef is weak and cancelLoad sets it to null, so both checks are needed; when the
            // view is gone the image is cached but not shown.
            if (owner.viewRef != null && owner.viewRef.get() != null) {
                holder.set(result);
                ObjectAnimator fader = ObjectAnimator.ofFloat(owner.viewRef.get(), "alpha", 0.0F, 1.0F);
                fader.setDuration(250);
                fader.start();
            } else {
                BbmLog.logInfoMessage(PostImage.logPrefix + "ImageView is null for postId=" + owner.postId);
            }
        } else {
            BbmLog.logWarningMessage(PostImage.logPrefix + "Failed to load image for postId=" + owner.postId);
        }
    }
}
