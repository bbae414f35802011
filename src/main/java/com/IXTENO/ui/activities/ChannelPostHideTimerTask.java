/*
 * Timer task that posts a ChannelPostHideRunnable through runOnUiThread, because the Timer's own
 * thread may not change views.
 */
package com.IXTENO.ui.activities;

import java.util.TimerTask;

final class ChannelPostHideTimerTask extends TimerTask {
    final ChannelPostPhotoGalleryActivity activity;

    ChannelPostHideTimerTask(ChannelPostPhotoGalleryActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.runOnUiThread(new ChannelPostHideRunnable(this));
    }
}
