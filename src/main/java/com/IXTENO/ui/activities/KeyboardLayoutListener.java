/*
 * Infers from layout changes whether the soft keyboard is open on the profile screen. It hides the
 * footer and emoticon picker while the keyboard is up and shows the footer again otherwise.
 */
package com.IXTENO.ui.activities;

import android.graphics.Point;
import android.view.View;

final class KeyboardLayoutListener implements View.OnLayoutChangeListener {
    final OwnProfileActivity activity;

    KeyboardLayoutListener(OwnProfileActivity ownProfileActivity) {
        this.activity = ownProfileActivity;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        boolean keyboardShown;
        // Without a footer action bar nothing is toggled, so layout changes before it exists are
        // ignored.
        if (this.activity.footerActionBar != null) {
            Point point = new Point();
            // The display size is read on each change. For example, on a 1920 px tall display the
            // threshold is 1536; a view 1000 px high counts as keyboard shown, while one 1800 px
            // high does not.
            this.activity.getWindowManager().getDefaultDisplay().getSize(point);
            // The soft keyboard is taken as shown when the view is shorter than 80% of the screen.
            if (((double) (bottom - top)) < ((double) point.y) * 0.8d) {
                keyboardShown = true;
            } else {
                keyboardShown = false;
            }
            // The return skips the call below, which would show the footer again.
            if (keyboardShown) {
                OwnProfileActivity.setFooterHidden(this.activity, true);
                this.activity.hideEmoticonPicker();
                return;
            }
            OwnProfileActivity.setFooterHidden(this.activity, false);
        }
    }
}
