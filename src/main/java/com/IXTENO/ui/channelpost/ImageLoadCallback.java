package com.IXTENO.ui.channelpost;

import com.IXTENO.model.ImageResult;

/**
 *  Helper interface to return success/fail callback to adapter
 */
interface ImageLoadCallback {
    /**
     * A null result means no image. The URL lets receivers drop stale results.
     */
    void onImageLoaded(ImageResult result, String url);
}
