/*
 * Preferred size is 16 by 16 dp, or 16 by 8 dp through the byte overload, converted to pixels; the
 * parent's measure spec can still override it.
 */
package com.IXTENO.ui.messages;

import android.content.Context;
import android.view.View;

// A View that will be sized based on a static dp amount
final class DpSizedView extends View {
    private int widthDp;
    private int heightDp;

    public DpSizedView(Context context) {
        super(context);
        widthDp = 16;
        heightDp = 16;
    }

    public DpSizedView(Context context, byte dumb) {
        super(context);
        widthDp = 16;
        heightDp = 8;
    }

    private int dpToPixels(int dp) {
        float ydpi = getContext().getResources().getDisplayMetrics().ydpi;
        // Converts as dp times ydpi / 160, rounded: at a ydpi of 320, 16 dp gives 32 px and 8 dp
        // gives 16 px.
        return Math.round(dp * (ydpi / 160.0f));
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int pixWidth = dpToPixels(widthDp);
        // getDefaultSize keeps the pixel size under UNSPECIFIED and takes the spec's size under
        // AT_MOST or EXACTLY.
        int width = getDefaultSize(pixWidth, widthMeasureSpec);

        final int pixHeight = dpToPixels(heightDp);
        int height = getDefaultSize(pixHeight, heightMeasureSpec);

        setMeasuredDimension(width, height);
    }
}
