/*
 * Handles the notification sound spinner: the chosen entry is mapped through soundOptions to a
 * sound URI, played once as a preview when it differs from the stored setting, and then saved as
 * the notification_sound_uri preference.
 */
package com.IXTENO.ui.activities;

import android.media.MediaPlayer;
import android.net.Uri;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.ui.SpinnerSelectionListener;

final class NotificationSoundListener implements SpinnerSelectionListener {
    final SettingsActivity activity;

    NotificationSoundListener(final SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemChosen(final int position) {
        try {
            final String currentSoundUri = Alaska.getSettings().getNotificationSoundUri();
            // Preview the sound only when it differs from the current one
            if (!this.activity.soundOptions.get(this.activity.soundAdapter.getItem(position)).equals(currentSoundUri)) {
                // MediaPlayer.create returns null when it cannot prepare the URI, and the
                // exception that follows is caught and logged below.
                final MediaPlayer player = MediaPlayer.create(this.activity.getApplicationContext(), Uri.parse(this.activity.soundOptions.get(this.activity.soundAdapter.getItem(position))));
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(final MediaPlayer mp) {
                        // Releasing the player on completion frees it once the single preview has
                        // played.
                        mp.release();
                    }
                });
                player.start();
            }
        } catch (Exception e) {
            BbmLog.logError(e);
        }
        // Saving sits outside the try, so the choice is stored even when the preview fails.
        this.activity.savePreference("notification_sound_uri", this.activity.soundOptions.get(this.activity.soundAdapter.getItem(position)));
    }
}
