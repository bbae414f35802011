/*
 * Keeps the idle hint looping: each natural end restarts the idle animator unless the bar has
 * decided. AnimatorSet.cancel reports cancel and then end, so the cancelled flag, cleared on each
 * start, stops a cancel from restarting the loop.
 */
package com.IXTENO.ui.voice;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class IdleHintAnimatorListener extends AnimatorListenerAdapter {

  final IncomingCallAnswerBar bar;

  IdleHintAnimatorListener(IncomingCallAnswerBar bar) {
    this.bar = bar;
  }

  private boolean cancelled;

  @Override
  public final void onAnimationEnd(Animator animator) {
    if (!cancelled && !bar.accepted && !bar.rejected) {
      bar.idleAnimator.start();
    }
  }

  @Override
  public final void onAnimationCancel(Animator animation) {
    cancelled = true;
  }

  @Override
  public final void onAnimationStart(Animator animation) {
    cancelled = false;
  }
}
