package com.IXTENO.ui;

import com.IXTENO.model.ImageResult;

/**
 * Told when an image that a sticker store tile asked for is ready.
 */
interface ImageLoadCallback {
    /**
     * A null result means no image. The URL lets receivers drop stale results.
     */
    void onImageLoaded(ImageResult result, String url);
}
