/*
 * Once the player is prepared, runs the start callback if one was given and only then starts
 * playback, so the callback's work comes before audio begins.
 */
package com.IXTENO.ui;

import android.media.MediaPlayer;

final class PlaybackPreparedListener implements MediaPlayer.OnPreparedListener {
    final QuickShareVoicenoteView view;
    final RecordingStartCallback recordingCallback;
    final MediaPlayer player;
    
    PlaybackPreparedListener(QuickShareVoicenoteView view, RecordingStartCallback recordingCallback, MediaPlayer player)
    {
        this.view = view;
        this.recordingCallback = recordingCallback;
        this.player = player;
    }
    
    @Override
    public final void onPrepared(MediaPlayer mediaplayer)
    {
        if(recordingCallback != null)
        {
            recordingCallback.onStart();
        }
        player.start();
    }
}
