package com.IXTENO.ui.activities;

import android.graphics.Point;
import android.view.View;

final class KeyboardLayoutListener implements View.OnLayoutChangeListener {
    final OwnProfileActivity activity;

    KeyboardLayoutListener(OwnProfileActivity ownProfileActivity) {
        this.activity = ownProfileActivity;
    }

    @Override
    public final void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        boolean z;
        // Nothing happens until footerActionBar exists.
        if (this.activity.footerActionBar != null) {
            Point point = new Point();
            this.activity.getWindowManager().getDefaultDisplay().getSize(point);
            // The soft keyboard is taken as shown when the view is shorter than 80% of the screen.
            if (((double) (i4 - i2)) < ((double) point.y) * 0.8d) {
                z = true;
            } else {
                z = false;
            }
            // For example, on a 1920-pixel-tall screen the limit is 1536, so a 1200-pixel view
            // counts as the keyboard showing and hides the picker.
            if (z) {
                OwnProfileActivity.setFooterHidden(this.activity, true);
                this.activity.hideEmoticonPicker();
                return;
            }
            OwnProfileActivity.setFooterHidden(this.activity, false);
        }
    }
}
