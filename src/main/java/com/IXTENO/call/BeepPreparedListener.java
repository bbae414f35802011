package com.IXTENO.call;

import android.media.MediaPlayer;

/**
 * OnPreparedListener that starts the disconnect tone immediately once it has
 * been prepared.
 */
final class BeepPreparedListener implements MediaPlayer.OnPreparedListener {
  final CallManager manager;
  final MediaPlayer player;
  
  BeepPreparedListener(CallManager manager, MediaPlayer player) {
    this.manager = manager;
    this.player = player;
  }

  @Override
  public final void onPrepared(MediaPlayer mp) {
    // Runs once the asynchronous prepare completes, since playback cannot start before then.
    player.start();
  }
}
