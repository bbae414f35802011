/*
 * Monitor that copies the drawable of an ObservingImageView's observable image onto that view
 * whenever it evaluates.
 */
package com.IXTENO.ui;

import android.graphics.drawable.Drawable;

import com.IXTENO.async.ObservableMonitor;

final class ImageBindTask extends ObservableMonitor {
    final ObservingImageView imageView;

    ImageBindTask(ObservingImageView imageView) {
        super((byte) 0);
        this.imageView = imageView;
    }

    @Override
    public final void evaluate() {
        // Both the observable and its current value may be null; the view then keeps whatever it
        // showed before.
        if (this.imageView.observableImage != null && this.imageView.observableImage.getValue() != null) {
            Drawable drawable = this.imageView.observableImage.getValue().drawable;
            ImageBindTask.this.imageView.setImageDrawable(drawable);
        }
    }
}
