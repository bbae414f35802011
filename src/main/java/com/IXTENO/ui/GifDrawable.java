/*
 * Wraps a decoded animated GIF as a drawable that paints the current frame bitmap at the canvas
 * origin. decode is the entry point: it reads the bytes with a GifDecoder and builds a drawable
 * only for multi-frame GIFs whose summed frame delays are positive, returning null otherwise. The
 * constructor sums clamped delays into totalDuration and shows the first frame; callers then step
 * frames with advanceFrame and read each frame's delay with getDelay. frameTime and elapsedTime
 * are only stored and returned here, for the caller's timing.
 */
package com.IXTENO.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.IXTENO.BbmLog;
import com.IXTENO.util.FileCopier;
import com.IXTENO.util.image.GifDecoder;

import java.io.IOException;

public final class GifDrawable extends Drawable {

    protected GifDecoder decoder;
    protected Bitmap bitmap;

    protected long frameTime = 0;
    protected long elapsedTime = 0;

    protected int totalDuration;

    private GifDrawable(final GifDecoder decoder) {
        this.decoder = decoder;

        // Each frame's delay goes through clampDelay, so frames of 0, 10 and 50 ms sum to 100 +
        // 100 + 50 = 250.
        for (int i = 0; i < this.decoder.getFrameCount(); i++) {
            totalDuration += clampDelay(i);
        }

        // Decode the first available frame if possible
        if (this.decoder.getFrameCount() != 0) {
            advanceFrame();
        }
    }

    public byte[] getData() {
        return decoder.getData();
    }

    @Override
    public void draw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
    }

    public void advanceFrame() {
        // With one frame or none, the decoder is rewound before advancing, so the same frame is
        // decoded again.
        if (1 >= decoder.getFrameCount()) {
            decoder.reset();
        }

        // The loop body runs once, so each call moves one frame forward.
        for (int i = 0; i < 1; i++) {
            decoder.advance();
            bitmap = decoder.getCurrentFrame();
        }
    }

    /**
     * Goes back to the first frame, which draw then shows.
     */
    public void reset() {
        decoder.reset();
        decodeFrame();
    }

    public void decodeFrame() {
        decoder.advance();
        bitmap = decoder.getCurrentFrame();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getDelay() {
        return clampDelay(decoder.getCurrentFrameIndex());
    }

    // Delays under 20 ms are treated as 100 ms
    private int clampDelay(int frame) {
        final int delay = this.decoder.getDelay(frame);
        // A stored delay of 0 or 19 ms becomes 100, while 20 ms stays 20.
        return delay < 20 ? 100 : delay;
    }

    @Override
    public void setAlpha(int alpha) {
        // Not supported
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // Not supported
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        // Returning -1 tells the framework there is no intrinsic size until a frame is decoded.
        return null == bitmap ? -1 : bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return null == bitmap ? -1 : bitmap.getHeight();
    }

    /**
     * Returns null when the file can't be read, as decode does for data it can't use.
     */
    public static GifDrawable fromString(final String name) {
        try {
            return decode(FileCopier.readBytes(name));
        } catch (final IOException e) {
            return null;
        }
    }

    public static GifDrawable decode(final byte[] data) {
        boolean error = true;
        GifDrawable gif = null;

        // Null or empty data skips decoding and yields null.
        if (data != null && data.length != 0) {
            GifDecoder gifDecoder = null;
            try {
                gifDecoder = new GifDecoder();

                // Create and decode the GIF
                final int status = gifDecoder.read(data);
                // Only status 0 counts as success; a successful one-frame read still returns null.
                if (status == 0) {
                    error = false;
                    if (gifDecoder.getFrameCount() > 1) {
                        gif = new GifDrawable(gifDecoder);

                        // Invalid if total animation time is 0 ms
                        if (gif.totalDuration <= 0) {
                            gif = null;
                            error = true;
                        }
                    }
                }
            } catch (Exception e) {
                BbmLog.logError(e);
                error = true;
            } catch (OutOfMemoryError e) {
                BbmLog.logError(e);
                error = true;
            } finally {
                // The decoder is cleared only on failure; a returned drawable keeps using its
                // frames.
                if (gifDecoder != null && error) {
                    gifDecoder.clear();
                }
            }
        }

        return gif;
    }

    public void setFrameTime(final long frameMillis) {
        this.frameTime = frameMillis;
    }

    public long getFrameTime() {
        return this.frameTime;
    }

    public void setElapsedTime(final long elapsedMillis) {
        this.elapsedTime = elapsedMillis;
    }

    public long getElapsedTime() {
        return this.elapsedTime;
    }
}
