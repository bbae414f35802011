/*
 * Puts a loaded image into the app item view's image view.
 */
package com.IXTENO.ui;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.IXTENO.model.ImageResult;

final class AppItemImageSetter implements AppItemImageCallback {
    final AppItemView appItemView;

    AppItemImageSetter(AppItemView appItemView) {
        this.appItemView = appItemView;
    }

    @Override
    public final void onImageLoaded(ImageResult result, String key) {
        // Keys that no longer match the view's current URL are ignored, so a load that finishes
        // after the URL changed can't show a stale image.
        if (TextUtils.equals(this.appItemView.appUrl, key)) {
            // A null result clears the image.
            if (result == null) {
                this.appItemView.appImageView.setImageDrawable(null);
            } else {
                Drawable drawable = result.drawable;
                this.appItemView.appImageView.setImageDrawable(drawable);
            }
        }
    }
}
