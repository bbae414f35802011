package com.briroto.android.hal;

import com.briroto.android.core.GDrawable;

/**
 * Internal side of a drawable: its image can be compressed into a byte buffer (to upload it) and
 * decoded from one (after downloading it).
 */
public interface GDrawablePrivate extends GDrawable
{
    /**
     * How the image is scaled before compressing; temporary scaling keeps the original bitmap.
     */
    void setScale(boolean temporary, int method, int width, int height);

    void setCompression(int format, int quality);

    void setRotation(int degree);

    /**
     * Takes the buffer (not a copy) holding length bytes of an encoded image.
     */
    void setBuffer(byte[] buffer, int length, boolean forwardOnly);

    void clearBuffer();

    byte[] getBuffer();

    int getLength();

    /**
     * Encodes the image into the buffer; false when there is no image or encoding failed.
     */
    boolean compress();

    /**
     * Decodes the buffer into the image, dropping the buffer when asked; false when it fails.
     */
    boolean decompress(boolean forgetBuffer);
}
