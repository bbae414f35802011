/*
 * Animates a view's layout height linearly from startHeight to endHeight by rewriting its
 * LayoutParams each frame; willChangeBounds returns true because the view's size changes.
 */
package com.IXTENO.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

final class ExpandCollapseAnimation extends Animation {
    final int endHeight;
    final View view;
    final int startHeight;

    ExpandCollapseAnimation(int endHeight, View view, int startHeight)
    {
        this.endHeight = endHeight;
        this.view = view;
        this.startHeight = startHeight;
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation t)
    {
        if(interpolatedTime == 1.0F)
        {
            // On the final frame a zero target hides the view with GONE instead of setting its
            // height to 0.
            if(endHeight == 0)
            {
                view.setVisibility(View.GONE);
            } else
            {
                view.getLayoutParams().height = endHeight;
                view.requestLayout();
            }
        } else
        {
            // Example: start 200, end 0 and interpolatedTime 0.25 give 200 - 50 = 150 px.
            view.getLayoutParams().height = startHeight - (int)((float)(startHeight - endHeight) * interpolatedTime);
            view.requestLayout();
        }
    }

    @Override
    public final boolean willChangeBounds()
    {
        return true;
    }
}
