/*
 * Square variant of ObservingImageView: its measured height always equals its measured width, and
 * size changes reach the superclass with the width used as the height too.
 */
package com.IXTENO.ui;

import android.content.Context;
import android.util.AttributeSet;

public class SquaredObservingImageView extends ObservingImageView {
    public SquaredObservingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthFromMeasureSpec = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(widthFromMeasureSpec, widthFromMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Passes w in place of h, so the superclass handles a square size even if the layout
        // assigned a different height.
        super.onSizeChanged(w, w, oldw, oldh);
    }
}
