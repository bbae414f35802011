/*
 * Receives a loaded image result together with its request key.
 */
package com.IXTENO.ui;

import com.IXTENO.model.ImageResult;

interface AppItemImageCallback {
    public void onImageLoaded(ImageResult result, String key);
}
