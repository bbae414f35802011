/*
 * Posted to run after the release animation, it reports accepted, else rejected, to the bar's
 * listener; with neither flag set it does nothing.
 */
package com.IXTENO.ui.voice;

final class CallActionRunnable implements Runnable {

  final SeekBarChangeHandler handler;

  CallActionRunnable(SeekBarChangeHandler handler) {
    this.handler = handler;
  }

  @Override
  public final void run() {
    if (handler.bar.accepted) {
      handler.bar.answerBarListener.onAccepted();
    } else if (handler.bar.rejected) {
      handler.bar.answerBarListener.onRejected();
    }
  }
}
