package com.IXTENO.ui.activities;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.base.Optional;

/** Takes the size it is offered and stretches its first child over all of it. */
public class UnmeasuredLayout extends ViewGroup {
    public UnmeasuredLayout(Context context) {
        this(context, null);
    }

    public UnmeasuredLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnmeasuredLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private Optional<View> getView() {
        return getChildCount() > 0 ? Optional.of(getChildAt(0)) : Optional.absent();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The spec mode is ignored. With AT_MOST or UNSPECIFIED the view still reports the full
        // offered size, and no child is measured here.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        int width = r - l;
        Optional<View> optionalChild = getView();
        if (optionalChild.isPresent()) {
            View child = optionalChild.get();
            // The child is measured at layout time to exactly
            // these bounds, e.g. l=0, r=720, t=0, b=1280 gives 720x1280. Children after the first
            // are never measured or laid out.
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            child.layout(0, 0, width, height);
        }
    }
}
