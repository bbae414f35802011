/*
 * Ends the release animation. With no decision, progress is back at midpoint and the idle hint
 * loop restarts; after accept or reject the bar stays still.
 */
package com.IXTENO.ui.voice;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class SnapBackAnimatorListener extends AnimatorListenerAdapter {

  final SeekBarChangeHandler handler;

  SnapBackAnimatorListener(SeekBarChangeHandler handler) {
    this.handler = handler;
  }

  @Override
  public final void onAnimationEnd(Animator animator) {
    if (!handler.bar.accepted && !handler.bar.rejected) {
      handler.bar.idleAnimator.start();
    }
  }
}
