/*
 * Displays an image held in an observable Value, using a monitor that is started and stopped with
 * the view's window attachment. Each setObservableImage overload wraps its input (a bitmap, a file
 * path, file bytes, a GIF drawable, a resource id or an ImageResult) into an ImageResult and a new
 * ObservableValue, then passes it to the Value overload. That overload stores the value and starts
 * the monitor only when the instance is a new one. reset() and detaching from the window stop the
 * monitor and clear the drawable.
 */
package com.IXTENO.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;

import com.IXTENO.BbmLog;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.async.Value;
import com.IXTENO.model.ImageResult;
import com.IXTENO.util.FileCopier;
import com.IXTENO.util.ObservableValue;
import com.google.common.base.Preconditions;

import java.io.IOException;

public class ObservingImageView extends GifImageView {

    /**
     * The monitor is built with this view and is started from setObservableImage and
     * onAttachedToWindow, then stopped from reset and onDetachedFromWindow.
     */
    protected final ObservableMonitor imageObserver = new ImageBindTask(this);

    /**
     * This holds the Value currently bound; it is null before the first set and after reset().
     */
    Value<ImageResult> observableImage;

    public ObservingImageView(final Context context) {
        super(context);
    }

    public ObservingImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservingImageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setObservableImage(final Value<ImageResult> observableValue) {
        Preconditions.checkNotNull(observableValue);

        // The check compares identity, so passing the same Value again does not restart the
        // monitor. The convenience overloads always build a new ObservableValue, so each of their
        // calls counts as a change even when the underlying bitmap or path is the same.
        if (observableValue != this.observableImage) {
            this.observableImage = observableValue;
            imageObserver.start();
        }
    }

    /**
     * @return observable image
     */
    public Value<ImageResult> getObservableImage() {
        return this.observableImage;
    }

    public void setObservableImage(final Bitmap bitmap) {
        Preconditions.checkNotNull(bitmap);
        setObservableImage(
                new ObservableValue<>(
                        new ImageResult(getResources(), bitmap)));
    }

    public void setObservableImage(final String file) {
        Preconditions.checkNotNull(file);
        setObservableImage(
                new ObservableValue<>(
                        new ImageResult(getResources(), file)));
    }

    public void setObservableImage(final String url, final boolean isDecoded) {
        Preconditions.checkNotNull(url);
        // The file's bytes are passed along with its path, which the decoded path reads again. A
        // file that can't be read is only logged, like a resource that fails to load.
        final byte[] bytes;
        // When the read fails, the method returns before binding anything, so the image shown
        // before stays in place.
        try {
            bytes = FileCopier.readBytes(url);
        } catch (final IOException e) {
            BbmLog.logErrorWithException(e, "Can't read image %s", url);
            return;
        }

        setObservableImage(
                new ObservableValue<>(
                        new ImageResult(getResources(), bytes, url, isDecoded)));
    }

    public void setObservableImage(final GifDrawable drawable) {
        Preconditions.checkNotNull(drawable);
        setObservableImage(
                new ObservableValue<>(
                        new ImageResult(drawable)));
    }

    public void setObservableImage(final ImageResult image) {
        setObservableImage(new ObservableValue<>(image));
    }

    public void setObservableImage(final int resId) {
        // Any exception from the resource lookup or from binding is caught and logged only, and
        // the current image is left unchanged.
        try {
            setObservableImage(new ImageResult(getResources().getDrawable(resId)));
        } catch (final Exception e) {
            BbmLog.logErrorMessage("File transfer can't load image");
        }
    }

    @Override
    public void setImageResource(final int resId) {
        // A resource id also becomes the observed value, replacing any Value bound earlier.
        setObservableImage(resId);
    }

    /**
     * The monitor is stopped before the drawable is cleared. Nulling the field means the next
     * setObservableImage call counts as a change even when it receives the Value bound before.
     */
    public final void reset() {
        imageObserver.stop();
        setImageDrawable(null);
        observableImage = null;
    }

    @Override
    public void setAnimationAllowed(final boolean animate) {
        animationAllowed = animate;
    }

    @Override
    public final void restartIfExpired() {
        if (animationAllowed) {
            final Drawable drawable = getDrawable();

            if (drawable != null && drawable instanceof GifDrawable) {

                final GifDrawable gifDrawable = (GifDrawable) drawable;
                final long currentTime = SystemClock.uptimeMillis();

                // For example, with a frame time of 1000 and an uptime of 9500, the 8500 ms gap
                // exceeds 8000, so the frame time is set to 0 and the view is redrawn. The check
                // runs only when animation is allowed and limitLengthAnimation is set.
                if (limitLengthAnimation && currentTime - gifDrawable.getFrameTime() > 8000L) {
                    gifDrawable.setFrameTime(0);
                    invalidate();
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reattaching starts the monitor again on the Value still held in observableImage, which
        // detaching keeps.
        imageObserver.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // clear content once detached from the window
        setImageDrawable(null);
        // The drawable is cleared before the monitor stops, while the bound Value is kept for the
        // next attach.
        imageObserver.stop();
    }

}
