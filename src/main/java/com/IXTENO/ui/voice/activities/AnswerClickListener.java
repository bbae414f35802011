package com.IXTENO.ui.voice.activities;

import android.view.View;

/**
 * If answer is clicked go answer the call.
 */
final class AnswerClickListener implements View.OnClickListener {

    final IncomingCallActivity activity;

    AnswerClickListener(IncomingCallActivity act) {
        activity = act;
    }

    @Override
    public final void onClick(View view) {
        // Answers straight away, without going through the answer bar slide.
        activity.answerCall();
    }
}
