/*
 * Runs when the disconnect tone finishes: stops and releases the player given at construction,
 * then turns the speakerphone off through the audio service reached from the manager's context.
 */
package com.IXTENO.call;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.IXTENO.BbmLog;

/**
* OnCompletionListener that releases the disconnect tone once it has
* played and turns the speakerphone off.
*/
final class BeepCompletionListener implements MediaPlayer.OnCompletionListener {
 final CallManager manager;
 final MediaPlayer player;
 
 BeepCompletionListener(CallManager manager, MediaPlayer player) {
   this.manager = manager;
   this.player = player;
 }

 @Override
 public final void onCompletion(MediaPlayer mp) {
   // Acts on the stored player rather than the callback argument; once released it must not be
   // started again.
   player.stop();
   player.release();
   
   BbmLog.logInfoMessage("Setting speaker to disabled");
   final AudioManager audioManager =
       (AudioManager) manager.context.getSystemService(Context.AUDIO_SERVICE);
   
   audioManager.setSpeakerphoneOn(false);
 }
}
