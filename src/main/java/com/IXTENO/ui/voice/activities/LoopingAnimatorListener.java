/*
 * Restarts an animation each time it ends, so the answer bar hints keep looping until the bar
 * reports the call accepted or rejected.
 */
package com.IXTENO.ui.voice.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Auxillary animator listener so that animations can be looped.
 */
final class LoopingAnimatorListener extends AnimatorListenerAdapter {

    final IncomingCallActivity activity;

    LoopingAnimatorListener(IncomingCallActivity act) {
        activity = act;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (!activity.answerBar.accepted && !activity.answerBar.rejected) {
            animation.start();
        }
    }
}
