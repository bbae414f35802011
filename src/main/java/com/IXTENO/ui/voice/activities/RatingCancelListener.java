/*
 * Handles cancelling the call-rating dialog: it queues a call-rating analytics event from the
 * shared CallTermination, then closes the in-call screen.
 */
package com.IXTENO.ui.voice.activities;

import android.content.DialogInterface;

import com.IXTENO.analytics.AnalyticsAttribute;
import com.IXTENO.analytics.AnalyticsEvent;
import com.IXTENO.analytics.UsageTracker;
import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.call.CallTermination;

import org.json.JSONException;
import org.json.JSONObject;

final class RatingCancelListener implements DialogInterface.OnCancelListener {
final InCallActivity activity;
final CallTermination callTermination;

RatingCancelListener(InCallActivity activity, CallTermination callTermination) {
    this.activity = activity;
    this.callTermination = callTermination;
}

@Override
public final void onCancel(DialogInterface dialog) {
    // Report the rating only once per call.
    if (!this.callTermination.pending) {
        // Set before the report is built, so a failed JSON build is not retried on a later cancel.
        this.callTermination.pending = true;
        UsageTracker eventTracker = Alaska.getEventTracker();
        String uri = this.callTermination.address;
        String context = this.callTermination.message;
        String hint = this.callTermination.status;
        // Holds whatever the CallTermination carries at cancel time.
        int rating = this.callTermination.rating;
        try {
            JSONObject eventDataAsJSON = new JSONObject();
            // The address goes under the call ID key, the message under end reason, the status
            // under survey action and the rating under stars.
            eventDataAsJSON.put(AnalyticsAttribute.CallRatingEventCallID.toString(), uri);
            eventDataAsJSON.put(AnalyticsAttribute.CallRatingEventCallEndReason.toString(), context);
            eventDataAsJSON.put(AnalyticsAttribute.CallRatingEventCallSurveyAction.toString(), hint);
            eventDataAsJSON.put(AnalyticsAttribute.CallRatingEventCallRatingInStars.toString(), rating);
            eventTracker.addPendingEvent(AnalyticsEvent.CallRatingEvent, eventDataAsJSON);
            BbmLog.logMixpanelReport(eventDataAsJSON, eventTracker.currentSessionId);
        } catch (JSONException e) {
            // On failure the event is not queued, only logged.
            BbmLog.logErrorMessage("EventTracker.trackVoiceCallRating() JSONException - " + e.getMessage(), new Object[0]);
        }
    }
    // Runs on every cancel, whether reported or not.
    this.activity.finish();
}
}
