/*
 * Restarts the idle hint loop when its animator ends, but not during a drag, whose start cancels
 * and so ends this hint, and not after a decision.
 */
package com.IXTENO.ui.voice;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class RightHintAnimatorListener extends AnimatorListenerAdapter {

  final IncomingCallAnswerBar bar;

  RightHintAnimatorListener(IncomingCallAnswerBar bar) {
    this.bar = bar;
  }

  @Override
  public final void onAnimationEnd(Animator animator) {
    if(!bar.dragging && !bar.accepted && !bar.rejected) {
      bar.idleAnimator.start();
    }
  }
}
