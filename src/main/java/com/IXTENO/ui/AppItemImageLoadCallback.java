/*
 * Finishes an image load for an app item view. Each loaded result is stored under its key in the
 * view's image cache, if the view has one. The result is then passed to the optional
 * AppItemImageCallback, so the cache is filled before the callback runs.
 */
package com.IXTENO.ui;

import com.IXTENO.model.ImageResult;
import com.IXTENO.util.DrawableCallback;

final class AppItemImageLoadCallback implements DrawableCallback {
    final AppItemImageCallback callback;
    final String key;
    final AppItemView appItemView;

    AppItemImageLoadCallback(AppItemView appItemView, String key, AppItemImageCallback callback) {
        this.appItemView = appItemView;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public final void onLoaded(ImageResult ir) {
        if (this.appItemView.imageCache != null) {
            this.appItemView.imageCache.put(this.key, ir);
        }
        if (this.callback != null) {
            this.callback.onImageLoaded(ir, this.key);
        }
    }
}
