package com.IXTENO.ui;

import com.IXTENO.model.ImageResult;
import com.IXTENO.util.DrawableCallback;

/**
 * Caches a downloaded sticker tile image under its URL, then passes it on.
 */
final class UrlLoadCallback implements DrawableCallback {
    final StickerItemView view;
    final String url;
    final ImageLoadCallback callback;

    UrlLoadCallback(StickerItemView view, String url, ImageLoadCallback callback) {
        this.view = view;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void onLoaded(ImageResult image) {
        // Cached before notifying, so a later bind of this URL finds it.
        if (view.imageCache != null && image != null) {
            view.imageCache.put(url, image);
        }
        callback.onImageLoaded(image, url);
    }
}
