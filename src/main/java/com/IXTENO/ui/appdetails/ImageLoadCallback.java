/*
 * Receives the loaded background image, caches it under the given key, shows it behind the sticker
 * grid, marks images as loaded and then starts loading the sticker images.
 */
package com.IXTENO.ui.appdetails;

import com.IXTENO.model.ImageResult;
import com.IXTENO.util.DrawableCallback;
import com.IXTENO.util.image.ImageCache;

final class ImageLoadCallback implements DrawableCallback {
    final ImageCache callback;
    final StickerDetailFragment details;
    final String key;

    ImageLoadCallback(StickerDetailFragment stickerDetailFragment, ImageCache imageCache, String key) {
        this.details = stickerDetailFragment;
        this.callback = imageCache;
        this.key = key;
    }

    @Override
    public final void onLoaded(ImageResult drawable) {
        // The cache is optional, and when one is present a null result is stored as well.
        if (this.callback != null) {
            this.callback.put(this.key, drawable);
        }
        if (drawable != null) {
            this.details.gridBackground.setImageDrawable(drawable.drawable);
        }
        // These two steps run even when no image arrived, so the sticker images load either way.
        StickerDetailFragment.setImagesLoaded(this.details);
        this.details.loadStickerImages();
    }
}
