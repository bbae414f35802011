/*
 * Slides a tab indicator horizontally just before the parent's next draw, when the parent's
 * measured width is known. The listener removes itself on its first call, so it runs once. It
 * takes the slide distance from the parent width and the owner's overflow icon metrics, then
 * starts a 200 ms translate that begins after 150 ms and stays at its end.
 */
package com.IXTENO.ui;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

final class TabIndicatorPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final MainTabBarView view;
    final ViewGroup parent;
    final boolean toRight;
    final ImageView indicator;

    TabIndicatorPreDrawListener(MainTabBarView view, ViewGroup parent, boolean toRight, ImageView indicator) {
        this.view = view;
        this.parent = parent;
        this.toRight = toRight;
        this.indicator = indicator;
    }

    @Override
    public final boolean onPreDraw() {
        parent.getViewTreeObserver().removeOnPreDrawListener(this);
        // Example: a width of 400, icon width 40 and offset 10 give (400-40)/2 + 40 - 10 = 210.
        final float distance = (parent.getMeasuredWidth() - view.overflowIconWidth) / 2 + view.overflowIconWidth - view.overflowIconOffset;

        // toRight moves the indicator from the overflow position to that position minus the
        // distance; otherwise it moves the reverse way, and y stays fixed.
        final float fromX = toRight ? view.overflowLocation[0] : view.overflowLocation[0] - distance;
        final float toX = toRight ? view.overflowLocation[0] - distance : view.overflowLocation[0];
        final TranslateAnimation anim = new TranslateAnimation(fromX, toX, view.overflowLocation[1], view.overflowLocation[1]);
        anim.setFillAfter(true);
        anim.setDuration(200);
        anim.setStartOffset(150);
        indicator.startAnimation(anim);
        // Returning true lets the pending draw go ahead.
        return true;
    }
}
