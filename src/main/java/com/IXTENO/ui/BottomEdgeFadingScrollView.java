/*
 * Scroll view that reports zero strength for its top fading edge, so when fading edges are enabled
 * only the bottom edge fades as content runs past the visible area.
 */
package com.IXTENO.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that removes the top, fading edge.
 */
public class BottomEdgeFadingScrollView extends ScrollView {

    public BottomEdgeFadingScrollView(Context context) {
        super(context);
    }

    public BottomEdgeFadingScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomEdgeFadingScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected float getTopFadingEdgeStrength() {
        return 0f;
    }
}
