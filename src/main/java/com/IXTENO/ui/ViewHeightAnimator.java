/*
 * Starts a 150 ms ExpandCollapseAnimation on a view between two heights. expandView first sets the
 * layout height to the target and makes the view visible; collapseView starts from the view's
 * current measured height.
 */
package com.IXTENO.ui;

import android.view.View;
import android.view.animation.Animation;

public final class ViewHeightAnimator {
    public static void expandView(final View view, int targetHeight, int originalHeight) {
        view.getLayoutParams().height = targetHeight;
        view.setVisibility(View.VISIBLE);
        Animation anim = new ExpandCollapseAnimation(targetHeight, view, originalHeight);
        anim.setDuration(150);
        view.startAnimation(anim);
    }

    @SuppressWarnings("ALL")
    public static void collapseView(final View view, int collapsedHeight) {
        // A view that has not been measured yet reports 0 here.
        final int originalHeight = view.getMeasuredHeight();
        Animation anim = new ExpandCollapseAnimation(collapsedHeight, view, originalHeight);
        anim.setDuration(150);
        view.startAnimation(anim);
    }
}
