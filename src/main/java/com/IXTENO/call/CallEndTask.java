/*
 * Ends the media call whenever the phone listener reports a cellular call. An incoming call (state
 * 1) is ended with reason 1, and a calling, answered or connected call (states 2–4) is ended with
 * reason 0.
 */
package com.IXTENO.call;

import com.IXTENO.async.ObservableMonitor;

/**
 * Monitor that ends the current call once a cellular call is active.
 */
final class CallEndTask extends ObservableMonitor {
  final CallManager manager;

  CallEndTask(CallManager manager) {
    super((byte) 0);
    this.manager = manager;
  }

  @Override
  protected final void evaluate() {
    if (manager.phoneListener.inCall.getValue()) {
      int endCallReason = -1;
      switch (manager.callState.getValue()) {
        case 1:
          endCallReason = 1;
          break;
          
        case 2:
        case 3:
        case 4:
          endCallReason = 0;
          break;
      }
  
      // Idle state 0 leaves the reason at -1, so nothing is ended, just as when no call id is
      // known.
      if (manager.callId != -1 && endCallReason != -1) {
        manager.service.get().endCall(manager.callId, endCallReason);
      }
    }
  }
}
