/*
 * Wraps one decoded image as a Drawable and marks whether it was built as an animated GIF.
 * Byte-array constructors test for an animated GIF first and build a GifDrawable through
 * setCustom; everything else is decoded through ImageUtils into setDrawable. The getters then
 * select by the drawable's runtime type, and toBytes turns the image back into bytes.
 */
package com.IXTENO.model;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.IXTENO.BbmLog;
import com.IXTENO.ui.GifDrawable;
import com.IXTENO.util.FileCopier;
import com.IXTENO.util.image.ImageUtils;

public class ImageResult {
    public boolean custom = false;
    public Drawable drawable = null;
    public boolean pending = false;

    public ImageResult(Resources resources, Bitmap bitmap) {
        setDrawable(new BitmapDrawable(resources, bitmap));
    }

    public ImageResult(Resources resources, byte[] bytes) {
        if (ImageUtils.isAnimatedGif(bytes)) {
            setCustom(GifDrawable.decode(bytes));
        } else {
            setDrawable(ImageUtils.decodeDrawableFromBytes(resources, bytes));
        }
    }

    /**
     * usePath only matters for non-GIF data, where it also hands the path to the decoder.
     */
    public ImageResult(Resources resources, byte[] bytes, String path, boolean usePath) {
        if (ImageUtils.isAnimatedGif(bytes)) {
            setCustom(GifDrawable.decode(bytes));
        } else if (usePath) {
            setDrawable(ImageUtils.decodeDrawableFromBytes(resources, bytes, path));
        } else {
            setDrawable(ImageUtils.decodeDrawableFromBytes(resources, bytes));
        }
    }

    public ImageResult(Drawable drawable) {
        setDrawable(drawable);
    }

    public ImageResult(GifDrawable gifDrawable) {
        setCustom(gifDrawable);
    }

    /**
     * Reads the whole file named by path, then takes the byte path. A file that can't be read is
     * logged and gives no image.
     */
    public ImageResult(Resources resources, String path) {
        this(resources, readFile(path));
    }

    private static byte[] readFile(String path) {
        try {
            return FileCopier.readBytes(path);
        } catch (java.io.IOException e) {
            BbmLog.logError(e);
            return new byte[0];
        }
    }

    private void setCustom(GifDrawable gifDrawable) {
        this.custom = true;
        this.drawable = gifDrawable;
    }

    /**
     * custom records which setter ran, not the drawable's type: a GifDrawable passed to the
     * Drawable constructor leaves custom false, yet getCustomImage still returns it.
     */
    private void setDrawable(Drawable drawable) {
        this.custom = false;
        this.drawable = drawable;
    }

    public final GifDrawable getCustomImage() {
        if (this.drawable instanceof GifDrawable) {
            return (GifDrawable) this.drawable;
        }
        return null;
    }

    public final BitmapDrawable getBitmapDrawable() {
        return this.drawable instanceof BitmapDrawable ? (BitmapDrawable) this.drawable : null;
    }

    /**
     * A BitmapDrawable is re-encoded from its bitmap and a GifDrawable returns its own data. Any
     * other drawable, or a null one, gives an empty array.
     */
    public final byte[] toBytes() {
        if (getBitmapDrawable() != null) {
            return ImageUtils.bitmapToByteArray(getBitmapDrawable().getBitmap());
        }
        return getCustomImage() != null ? getCustomImage().getData() : new byte[0];
    }
}
