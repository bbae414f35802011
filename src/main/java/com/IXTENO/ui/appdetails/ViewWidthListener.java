/*
 * On the first layout change, passes the view's width to the detail fragment's grid size
 * computation and then unregisters itself, so it runs only once.
 */
package com.IXTENO.ui.appdetails;

import android.view.View;

final class ViewWidthListener implements View.OnLayoutChangeListener {
    final StickerDetailFragment details;
    final View view;

    ViewWidthListener(StickerDetailFragment stickerDetailFragment, View view) {
        this.details = stickerDetailFragment;
        this.view = view;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The width is right minus left; for example, 0 and 1080 give 1080.
        StickerDetailFragment.computeGridSizes(this.details, right - left);
        this.view.removeOnLayoutChangeListener(this);
    }
}
