/*
 * Holds the state shared by all ephemeral picture bubbles in one conversation view. It tracks the
 * id of the open picture, visibility flags, the progress bars to animate, the handler, the
 * countdown and the screenshot watcher. onPress either reopens the current picture or schedules
 * PressDelayedRunnable, which makes the pressed picture current and starts the countdown.
 */
package com.IXTENO.ui.messages;

import android.content.Context;
import android.os.Handler;
import android.widget.ProgressBar;

import com.IXTENO.model.PictureTransfer;
import com.IXTENO.model.MessageView;
import com.IXTENO.ui.activities.EphemeralImageActivity;
import com.IXTENO.util.ObservableValue;
import com.IXTENO.util.ScreenshotObserver;

import java.util.HashSet;
import java.util.Set;

public final class EphemeralViewState {
    /**
     * Empty when no picture is open; CountdownRunnable resets it to empty on expiry.
     */
    final ObservableValue<String> ephemeralId = new ObservableValue<String>("");
    public final ObservableValue<Boolean> pictureVisible = new ObservableValue<Boolean>(false);
    public final ObservableValue<Boolean> screenshotVisible = new ObservableValue<Boolean>(false);

    /**
     * Copied from the press that opened the current picture; while true, the countdown does not
     * update the viewer.
     */
    boolean screenshotShown;
    /**
     * Bars of the current picture only; PressDelayedRunnable clears the set when another picture
     * opens.
     */
    Set<ProgressBar> progressBars = new HashSet<ProgressBar>();
    public Handler handler = new Handler();
    public CountdownRunnable countdown = new CountdownRunnable(this);
    Context context;
    final ScreenshotObserver fileWatcher = new ScreenshotObserver();

    public EphemeralViewState(Context context) {
        this.context = context;
    }


    public final void addProgressBar(ProgressBar bar) {
        this.progressBars.add(bar);
    }

    public final void onPress(MessageView metadata, boolean screenshotShown, PictureTransfer transfer) {
        String ephemeralMetadataId = metadata.messageId;
        // Pressing the picture that is already open reopens the viewer at once without restarting
        // the countdown.
        if (this.ephemeralId.getValue().equals(ephemeralMetadataId)) {
            // Already showing this message: reopen the viewer
            if (!screenshotShown) {
                EphemeralImageActivity.startViewer(this.context, transfer, metadata);
            }
            this.pictureVisible.set(true);
        } else {
            this.screenshotVisible.set(true);
            // The 500 ms delayed task goes ahead only if screenshotVisible is still true when it
            // runs.
            this.handler.postDelayed(new PressDelayedRunnable(this, ephemeralMetadataId, screenshotShown, transfer, metadata), 500);
        }
    }
}
