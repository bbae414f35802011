/*
 * Plays the right-hand hint animation when the answer bar's left side is tapped, unless a drag is
 * underway or the call is already accepted or rejected.
 */
package com.IXTENO.ui.voice.activities;

import android.view.View;

import com.IXTENO.ui.voice.IncomingCallAnswerBar;

final class AnswerBarLeftClickListener implements View.OnClickListener {

    final IncomingCallActivity activity;

    AnswerBarLeftClickListener(IncomingCallActivity act) {
        activity = act;
    }

    @Override
    public final void onClick(View v) {
        IncomingCallAnswerBar bar = activity.answerBar;
        if (!bar.dragging) {
            if (!bar.accepted && !bar.rejected) {
                // Disable other animators
                bar.idleAnimator.cancel();
                bar.hintLeftAnimator.cancel();
                // The idle and left hints are cancelled first, so neither runs alongside the right
                // hint.
                bar.hintRightAnimator.start();
            }
        }
    }
}
