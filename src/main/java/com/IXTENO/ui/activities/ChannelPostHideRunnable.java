package com.IXTENO.ui.activities;

import android.view.View;

final class ChannelPostHideRunnable implements Runnable {
    final ChannelPostHideTimerTask task;

    ChannelPostHideRunnable(ChannelPostHideTimerTask task) {
        super();
        this.task = task;
    }

    @Override
    public final void run() {
        // The bar keeps its layout space, so the content does not shift.
        this.task.activity.footerActionBar.setVisibility(View.INVISIBLE);
        this.task.activity.dropShadowView.setVisibility(View.INVISIBLE);
    }
}
