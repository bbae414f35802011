/*
 * Sets three stars on the CallTermination shared by the whole rating dialog when its Fair item is
 * picked, through RatingActionCallback.onAction.
 */
package com.IXTENO.ui.voice.activities;

import com.IXTENO.ui.dialogs.RatingActionCallback;
import com.IXTENO.call.CallTermination;

final class RatingThreeListener implements RatingActionCallback {
final InCallActivity activity;
final CallTermination callTermination;

RatingThreeListener(InCallActivity activity, CallTermination callTermination) {
    this.activity = activity;
    this.callTermination = callTermination;
}

@Override
public final void onAction() {
    this.callTermination.rate(3);
}
}
