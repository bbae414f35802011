/*
 * Inflates the sliding menu item layout into itself and measures itself so that no item is shorter
 * than the first one measured. cachedHeight is static, so it is shared by every instance in the
 * process. The first measure uses normal measuring and records the result. Each later measure
 * measures the first child directly and keeps the larger of its height and the cached one.
 */
package com.IXTENO.ui.slidingmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.IXTENO.R;
import com.IXTENO.ui.CustomView;
import com.google.common.base.Optional;

public class SlidingMenuItemView extends CustomView {
    public SlidingMenuItemView(Context context) {
        this(context, null);
    }

    public SlidingMenuItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingMenuItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.list_item_slide_menu, this, true);
    }

    private Optional<View> getView() {
        // The inflated layout is attached as child 0, so this is absent only if inflation added
        // nothing.
        return (getChildCount() > 0) ? Optional.of(getChildAt(0)) : Optional.absent();
    }

    // Height from the first measure; later items are at least this tall
    private static int cachedHeight = -1;
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the first measure of any instance takes this path and fills the shared cache.
        if (cachedHeight == -1) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            cachedHeight = getMeasuredHeight();
        } else {
            // These spec sizes are kept as the result only when there is no child to measure.
            int w = MeasureSpec.getSize(widthMeasureSpec);
            int h = MeasureSpec.getSize(heightMeasureSpec);
            Optional<View> v = getView();
            if (v.isPresent()) {
                v.get().measure(widthMeasureSpec, heightMeasureSpec);
                w = v.get().getMeasuredWidth();
                h = v.get().getMeasuredHeight();
            }
            // With a cached height of 96 and a child measuring 80, the item reports 96; a child
            // measuring 120 reports 120.
            setMeasuredDimension(w, (h < cachedHeight) ? cachedHeight : h);
        }
    }
}
