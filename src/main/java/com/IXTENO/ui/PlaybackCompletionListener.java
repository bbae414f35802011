/*
 * Stops and releases the player captured at construction when playback completes; the player
 * passed to onCompletion is not used, and the released player cannot be used again.
 */
package com.IXTENO.ui;

import android.media.MediaPlayer;

final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final QuickShareVoicenoteView view;
    final MediaPlayer player;
    
    PlaybackCompletionListener(QuickShareVoicenoteView view, MediaPlayer player)
    {
        this.view = view;
        this.player = player;
    }
    
    @Override
    public final void onCompletion(MediaPlayer mediaplayer)
    {
        player.stop();
        player.release();
    }
}
