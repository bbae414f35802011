/*
 * Drives the answer bar: progress changes set the thumb-layer alphas and report thresholds, and a
 * drag start cancels the hint animators. A release picks accept, reject or neither, animates to 0,
 * max or midpoint, and then posts the listener call.
 */
package com.IXTENO.ui.voice;

import android.animation.ObjectAnimator;
import android.widget.SeekBar;

import com.IXTENO.BbmLog;

final class SeekBarChangeHandler implements SeekBar.OnSeekBarChangeListener {

  final IncomingCallAnswerBar bar;

  SeekBarChangeHandler(IncomingCallAnswerBar bar) {
    this.bar = bar;
  }

  @Override
  public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // Alphas follow progress. At 0 only the reject-max layer shows. Below midpoint, progress 55
    // gives reject alpha 200, which brightens toward 0. Above midpoint, accept alpha is the
    // distance from midpoint.
    int acceptAlpha = 0, acceptMaxAlpha = 0, rejectAlpha = 0, rejectMaxAlpha = 0;

    if (progress == 0) {
      rejectMaxAlpha = 255;
    } else if (progress < bar.midpoint) {
      rejectMaxAlpha = 0;
      rejectAlpha = 255 - progress;
    } else if (progress == bar.midpoint) {
      rejectMaxAlpha = rejectAlpha = acceptAlpha = 0;
    } else if (progress == bar.max) {
      acceptMaxAlpha = 255;
    } else if (progress > bar.midpoint) {
      acceptAlpha = progress - bar.midpoint;
    }

    bar.acceptThumbDrawable.setAlpha(acceptAlpha);
    bar.acceptMaxThumbDrawable.setAlpha(acceptMaxAlpha);
    bar.rejectThumbDrawable.setAlpha(rejectAlpha);
    bar.rejectMaxThumbDrawable.setAlpha(rejectMaxAlpha);

    if (bar.answerBarListener != null) {
      bar.answerBarListener.onProgressChanged(progress,
          progress > bar.rightThreshold, progress < bar.leftThreshold);
    }
  }

  @Override
  public final void onStartTrackingTouch(SeekBar seekBar) {
    // Cancelling also fires each set's end callback; the idle listener's cancelled flag and the
    // hint listeners' dragging check keep them from restarting.
    bar.idleAnimator.cancel();
    bar.hintRightAnimator.cancel();
    bar.hintLeftAnimator.cancel();

    if (bar.answerBarListener != null) {
      bar.answerBarListener.onTrackingStarted();
    }
  }

  @Override
  public final void onStopTrackingTouch(SeekBar seekBar) {
    int progress = bar.getProgress();
    int animateTo = 0;

    if (progress < bar.leftThreshold) {
      BbmLog.logGestureEvent("onRejectCallThreshold", IncomingCallAnswerBar.class);
      bar.rejected = true;
    } else if (progress > bar.rightThreshold) {
      BbmLog.logGestureEvent("onAcceptCallThreshold", IncomingCallAnswerBar.class);
      animateTo = bar.max;
      bar.accepted = true;
    } else {
      BbmLog.logGestureEvent("onNoResponse", IncomingCallAnswerBar.class);
      animateTo = bar.midpoint;
    }

    if (bar.answerBarListener != null) {
      bar.answerBarListener.onTrackingStopped();
    }

    // The duration in milliseconds equals the units left to travel, with a minimum of 50: ending
    // 120 units from the target takes 120 ms, and 10 units takes 50 ms.
    int animationDuration = Math.max(50, Math.abs(animateTo - progress));
    ObjectAnimator animator = ObjectAnimator.ofInt(bar, "progress", animateTo);
    animator.setDuration(animationDuration);
    animator.addListener(new SnapBackAnimatorListener(this));
    animator.start();

    // Delayed by the animation length, so the call reaches the listener once the thumb arrives.
    if (bar.answerBarListener != null && (bar.accepted || bar.rejected)) {
      bar.postDelayed(new CallActionRunnable(this), animationDuration);
    }
  }
}
