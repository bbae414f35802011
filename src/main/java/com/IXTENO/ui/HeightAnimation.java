/*
 * Grows a view's layout height from zero toward a target height as the animation runs, then
 * returns the height to wrap_content at the end.
 */
package com.IXTENO.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class HeightAnimation extends Animation {

    final View target;
    final int startHeight;
    final int targetHeight;

    public HeightAnimation(View targetView, int targetHeight) {
        this.target = targetView;
        this.startHeight = 0;
        this.targetHeight = targetHeight;
    }

    @Override
    protected final void applyTransformation(final float interpolatedTime, final Transformation t) {
        // Example: a target of 200 at time 0.25 gives (200-0)*0.25+0 = 50 px. At exactly 1 the
        // height becomes WRAP_CONTENT, so the content sets the final size.
        target.getLayoutParams().height = interpolatedTime == 1
                ? ViewGroup.LayoutParams.WRAP_CONTENT
                : (int) ((targetHeight - startHeight) * interpolatedTime) + startHeight;
        target.requestLayout();
    }

    @Override
    public final boolean willChangeBounds() {
        return true;
    }
}
