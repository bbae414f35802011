/*
 * Animates a view's layout height from startHeight to targetHeight, requesting a layout on each
 * frame.
 */
package com.IXTENO.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

final class ResizeHeightAnimation extends Animation {
    final View view;

    final int startHeight;
    final int targetHeight;

    /**
     * The target height comes before the start height in the arguments.
     */
    ResizeHeightAnimation(View view, int toHeight, int fromHeight) {
        this.view = view;
        this.targetHeight = toHeight;
        this.startHeight = fromHeight;
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation t) {
        // The final frame sets the target exactly, free of float rounding.
        if (interpolatedTime == 1.0F) {
            this.view.getLayoutParams().height = this.targetHeight;
        } else {
            // Linear: going from 100 to 300, time 0.25 gives (200 * 0.25) + 100 = 150; the int
            // cast truncates the step toward zero.
            this.view.getLayoutParams().height = (int) ((this.targetHeight - this.startHeight) * interpolatedTime) + this.startHeight;
        }
        this.view.requestLayout();
    }

    @Override
    public final boolean willChangeBounds() {
        return true;
    }
}
