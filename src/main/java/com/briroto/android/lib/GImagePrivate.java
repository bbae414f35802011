package com.briroto.android.lib;

import com.briroto.android.api.GImage;
import com.briroto.android.hal.GDrawablePrivate;

/**
 * Writable side of an image.
 */
public interface GImagePrivate extends GImage
{
    void setState(int state);

    void setUrl(String url);

    void setDrawable(GDrawablePrivate drawable);

    /**
     * Hash of the image data, as the server reports it.
     */
    void setHashCode(String hashCode);
}
