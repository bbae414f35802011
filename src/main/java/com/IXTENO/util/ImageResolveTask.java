/*
 * PostImage.loadWithKey starts this monitor when no cached image exists. evaluate reads the post
 * image element from the model and does nothing while its state is MAYBE. Once the state is known,
 * it sets owner.resolvedUrl and checks the cache. On a hit it fills the holder and stops. On a
 * miss it launches a FadeImageTask on the thread pool and keeps a weak handle to it in the owner.
 */
package com.IXTENO.util;

import com.IXTENO.Alaska;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.d.store.Element;
import com.IXTENO.model.ImageLink;
import com.IXTENO.model.ImageResult;
import com.IXTENO.ui.ObservingImageView;
import com.IXTENO.util.image.ImageCache;

import java.lang.ref.WeakReference;

final class ImageResolveTask extends ObservableMonitor {

    final PostImage owner;
    final boolean useSharedChannel;
    final ImageCache imageResolver;
    final ObservableValue holder;
    /**
     * Used only to supply a Context to the fade task.
     */
    final ObservingImageView view;
    /**
     * PostImage passes its fadeInDurationMS here and its aLoadSizePx as targetHeight.
     */
    final int targetWidth;
    final int targetHeight;

    ImageResolveTask(final PostImage aOwner, final boolean isSharedChannelPostImage, final ImageCache aResolver, final ObservableValue aHolder, final ObservingImageView aView, final int aWidth, final int aHeight) {
        owner = aOwner;
        useSharedChannel = isSharedChannelPostImage;
        imageResolver = aResolver;
        holder = aHolder;
        view = aView;
        targetWidth = aWidth;
        targetHeight = aHeight;
    }

    @Override
    public final void evaluate() {
        final Element image;
        if (useSharedChannel) {
            image = Alaska.getMessageModel().getSharedChannelPostImage(owner.cacheKey);
        } else {
            image = Alaska.getMessageModel().getPostImage(owner.cacheKey);
        }

        // MAYBE means the element is not loaded yet, so nothing changes until the monitor
        // evaluates again.
        if (image.getState() != TriState.MAYBE) {
            if (image.getState() == TriState.YES) {
                if (useSharedChannel) {
                    owner.resolvedUrl = ((com.IXTENO.model.ImageLink)image).url;
                } else {
                    owner.resolvedUrl = ((ImageLink)image).url;
                }
            } else {
                // A state other than YES falls back to the URL parsed from the post JSON.
                owner.resolvedUrl = owner.url;
            }
            ImageResult imageResult = PostImage.resolveCachedImage(owner.resolvedUrl, imageResolver);
            if (imageResult != null) {
                if (owner.viewRef != null && owner.viewRef.get() != null) {
                    holder.set(imageResult);
                }
                stop();
            } else {
                // Stored weakly so cancelLoad can cancel it; the same cache is passed as both the
                // cache and the resolver.
                owner.taskRef = new WeakReference<>(new FadeImageTask(owner, view.getContext(), holder, targetWidth, targetHeight, imageResolver, imageResolver, holder));
                owner.taskRef.get().executeOnExecutor(ThreadPool.executor, owner.resolvedUrl);
            }
        }
    }
}
