package com.IXTENO.util;

import com.IXTENO.model.ImageResult;

public interface DrawableCallback {

    /**
     * Returns the contents of the URL if success.
     */
    void onLoaded(ImageResult result);

}
