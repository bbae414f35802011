/*
 * Flips the footer bar and drop shadow together on each image tap, using the footer's visibility
 * as the state for both. A tap that hides them stops there. A tap that shows them also restarts
 * the hide timer, so the overlays disappear again later.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;

// listener for image view clicks
final class ImageViewerToggleClickListener implements View.OnClickListener {
    final ImageViewerActivity activity;

    ImageViewerToggleClickListener(ImageViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        BbmLog.logGestureEvent("mOnClickListener Clicked", ImageViewerActivity.class);
        // toggle view visibility
        if (this.activity.footerActionBar.getVisibility() == View.VISIBLE) {
            this.activity.footerActionBar.setVisibility(View.INVISIBLE);
            this.activity.dropShadow.setVisibility(View.INVISIBLE);
            return;
        }
        this.activity.footerActionBar.setVisibility(View.VISIBLE);
        this.activity.dropShadow.setVisibility(View.VISIBLE);
        this.activity.restartHideTimer();
    }
}
