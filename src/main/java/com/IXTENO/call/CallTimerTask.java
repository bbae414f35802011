package com.IXTENO.call;

/**
   * A Runnable that updates the callDuration observable every second
   */
final class CallTimerTask implements Runnable {
  final CallManager manager;
  
  CallTimerTask(CallManager manager) {
    this.manager = manager;
  }
  
  @Override
  public final void run() {
    // Rescheduling stops once the call is idle. Duration is milliseconds since callStartTime.
    if (manager.callState.getValue() != 0) {
      manager.callDuration.setValue(System.currentTimeMillis() - manager.callStartTime);
      manager.handler.postDelayed(this, 1000);
    }
  }
}
