/*
 * When playback completes, posts an AudioPlayerExitTask to the activity's handler instead of
 * acting directly inside the MediaPlayer completion callback.
 */
package com.IXTENO.ui.activities;

import android.media.MediaPlayer;

final class AudioCompletionListener implements MediaPlayer.OnCompletionListener
{
    AudioCompletionListener(AudioPlayerActivity greatOuterMickey)
    {
        activity = greatOuterMickey;
    }

    @Override
    public final void onCompletion(MediaPlayer mp)
    {
        activity.handler.post(new AudioPlayerExitTask(this));
    }

    final AudioPlayerActivity activity;
}
