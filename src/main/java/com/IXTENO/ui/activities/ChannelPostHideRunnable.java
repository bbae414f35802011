package com.IXTENO.ui.activities;

final class ChannelPostHideRunnable implements Runnable {
    final ChannelPostHideTimerTask task;

    ChannelPostHideRunnable(ChannelPostHideTimerTask task) {
        super();
        this.task = task;
    }

    @Override
    public final void run() {
        // 4 is View.INVISIBLE. The bar keeps its layout space, so the content does not shift.
        this.task.activity.footerActionBar.setVisibility(4);
        this.task.activity.dropShadowView.setVisibility(4);
    }
}
