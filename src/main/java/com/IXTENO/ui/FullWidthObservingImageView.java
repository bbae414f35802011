package com.IXTENO.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A {@link ObservingImageView} that takes the full available width and sizes its height to keep
 * the aspect ratio of its drawable.
 */
public class FullWidthObservingImageView extends ObservingImageView {

    public FullWidthObservingImageView(Context context) {
        super(context);
    }

    public FullWidthObservingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullWidthObservingImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getDrawable() != null) {
            // Uses the spec size whatever its mode. For example, a width of 1080 with a 400x300
            // drawable gives a height of 810.
            final int width = MeasureSpec.getSize(widthMeasureSpec);

            // Drawables without an intrinsic size report -1 or 0, so measuring falls back to the
            // default to avoid dividing by zero.
            if (getDrawable().getIntrinsicWidth() > 0) {

                // Don't use the super; just set the measured dimensions after calculating the aspect ratio of the
                // target image's width to height. Assume width equals the available width.
                final int height = (getDrawable().getIntrinsicHeight() * width) / getDrawable().getIntrinsicWidth();
                setMeasuredDimension(width, height);
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
