/*
 * Sets four stars on the CallTermination shared by the whole rating dialog when its Good item is
 * picked, through RatingActionCallback.onAction.
 */
package com.IXTENO.ui.voice.activities;

import com.IXTENO.ui.dialogs.RatingActionCallback;
import com.IXTENO.call.CallTermination;

final class RatingFourListener implements RatingActionCallback {
final InCallActivity activity;
final CallTermination callTermination;

RatingFourListener(InCallActivity activity, CallTermination callTermination) {
    this.activity = activity;
    this.callTermination = callTermination;
}

@Override
public final void onAction() {
    this.callTermination.rate(4);
}
}
