/*
 * Finishes an asynchronous banner image load by storing the result in the adapter's image cache
 * under the requested URL, when that cache exists, and then handing it to the wrapped callback.
 */
package com.IXTENO.ui.channelpost;

import com.IXTENO.model.ImageResult;
import com.IXTENO.util.DrawableCallback;

final class BannerLoadCallback implements DrawableCallback {
    final ImageLoadCallback callback;
    final BannerPagerAdapter outer;
    final String url;

    BannerLoadCallback(BannerPagerAdapter bannerPagerAdapter, String imageUrl, ImageLoadCallback imageLoadCallback) {
        outer = bannerPagerAdapter;
        url = imageUrl;
        callback = imageLoadCallback;
    }

    @Override
    public void onLoaded(ImageResult image) {
        if(outer.imageCache != null) {
            outer.imageCache.put(url, image);
        }

        if (callback != null) {
            // The URL goes along so the receiver can ignore results for a view that has since been
            // bound to another URL.
            callback.onImageLoaded(image, url);
        }
    }
}
