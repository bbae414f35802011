package com.IXTENO.ui.voice.activities;

import com.IXTENO.call.CallTermination;
import com.IXTENO.ui.dialogs.RatingActionCallback;

/**
 * Passes a rating of 5 to the call termination listener when the action is taken.
 */
final class HoldCallback implements RatingActionCallback {

    final InCallActivity activity;
    final CallTermination listener;

    HoldCallback(InCallActivity callActivity, CallTermination ratingCallback) {
        activity = callActivity;
        listener = ratingCallback;
    }

    @Override
    public final void onAction() {
        // The rating is always 5, whatever led to the action. The activity reference is kept but
        // not read here.
        listener.rate(5);
    }
}
