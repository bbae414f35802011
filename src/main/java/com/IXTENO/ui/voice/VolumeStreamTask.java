package com.IXTENO.ui.voice;

import android.media.AudioManager;

import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.call.CallManager;

final class VolumeStreamTask extends ObservableMonitor {

  final VolumeStreamActivityListener owner;

  VolumeStreamTask(VolumeStreamActivityListener owner) {
    super((byte) 0);
    this.owner = owner;
  }

  @Override
  protected final void evaluate() {
    // whatever is set in the activity should be our default
    int defaultStream = owner.savedVolumeStream;
    // Outside the states below, this puts back the stream saved at creation.
    int streamToUse = defaultStream;

    // in call states 2, 3 and 4 use the voice call stream instead of the default
    int callState = CallManager.getInstance(owner.activity).getCallState();
    if (2 == callState
        || 3 == callState
        || 4 == callState) {
      streamToUse = AudioManager.STREAM_VOICE_CALL;
    }

    // Only setting the stream when it differs avoids redundant calls on each evaluation.
    if (streamToUse != owner.activity.getVolumeControlStream()) {
      // something changed, modify the volume stream to reflect it.
      owner.activity.setVolumeControlStream(streamToUse);
    }
  }
}
