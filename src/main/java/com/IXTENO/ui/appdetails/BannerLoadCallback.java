/*
 * Takes the loaded banner for the app details screen, stores it under its url in the optional
 * cache, then shows its drawable in the fragment's image view.
 */
package com.IXTENO.ui.appdetails;

import android.view.ViewGroup;

import com.IXTENO.model.ImageResult;
import com.IXTENO.util.DrawableCallback;
import com.IXTENO.util.image.ImageCache;

/**
 * Puts the downloaded app banner in the cache, when there is one, and on screen at its own height.
 */
final class BannerLoadCallback implements DrawableCallback {
    final AppDetailsFragment fragment;
    final ImageCache cache;
    final String url;

    BannerLoadCallback(AppDetailsFragment fragment, ImageCache cache, String url) {
        this.fragment = fragment;
        this.cache = cache;
        this.url = url;
    }

    @Override
    public final void onLoaded(ImageResult result) {
        // The cache step runs before the null check, so a null result is passed to put as well.
        if (cache != null) {
            cache.put(url, result);
        }
        // Display is skipped when the image view is null.
        if (result != null && fragment.appImage != null) {
            fragment.appImage.setImageDrawable(result.drawable);
            ViewGroup.LayoutParams layoutParams = fragment.appImage.getLayoutParams();
            // WRAP_CONTENT lets the view take the drawable's height rather than keep its earlier
            // one.
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            fragment.appImage.setLayoutParams(layoutParams);
        }
    }
}
