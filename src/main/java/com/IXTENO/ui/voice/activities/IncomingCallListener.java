/*
 * Drives the incoming-call screen from the answer bar's callbacks. onProgressChanged turns the
 * thumb's distance from the bar's midpoint into opacities for rings, gradients, icons and buttons.
 * It fills a ring clip at either end and swaps the caption. onAccepted and onRejected stop the
 * ringing, pass the choice to CallManager, mark the activity answered and finish it; accepting
 * also sends the call notification intent. Starting and stopping a drag fades the hint arrows out
 * and back in.
 */
package com.IXTENO.ui.voice.activities;

import android.app.PendingIntent;
import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.call.CallManager;
import com.IXTENO.ui.notifications.NotificationIntents;
import com.IXTENO.ui.voice.AnswerBarListener;

final class IncomingCallListener implements AnswerBarListener {

    final IncomingCallActivity activity;
    
    private IncomingCallListener(IncomingCallActivity act) {
        activity = act;
    }

    /**
     * The byte argument is ignored; this constructor only forwards to the private one.
     */
    IncomingCallListener(IncomingCallActivity act, byte unused) {
        this(act);
    }

    @Override
    public final void onProgressChanged(int progress, boolean accept, boolean reject) {
        int ATTACHED_BAR_MID = activity.answerBarMidpoint;

        float alpha_right = 0;
        float alpha_left = 0;


        /** if decline is active or reject is active */
        int diff = progress - ATTACHED_BAR_MID;
        // Distance right of the midpoint feeds alpha_right and distance left feeds alpha_left, so
        // at most one is nonzero; 256 progress units reach full opacity. Example: midpoint 500 and
        // progress 628 give diff 128 and alpha_right 0.5.
        if (diff > 0) {
            alpha_right = Math.min(diff / 256.0f, 1.0f);
        } else if (diff < 0) {
            alpha_left = Math.min(Math.abs(diff) / 256.0f, 1.0f);
        }

        // The slider background fades as either side grows; since only one alpha is nonzero and
        // each is capped at 1, the sum stays within 0 to 1.
        activity.sliderBackground.setAlpha(Math.max(0, 1 - (alpha_left + alpha_right)));

        activity.acceptedGradient.setAlpha(alpha_right);
        activity.declinedGradient.setAlpha(alpha_left);

        activity.acceptRing.setAlpha(1 - alpha_left);
        activity.acceptRingWhite.setAlpha(alpha_left * 0.4f);
        activity.rejectRing.setAlpha(1 - alpha_right);
        activity.rejectRingWhite.setAlpha(alpha_right * 0.4f);

        activity.acceptButton.setAlpha(1 - (alpha_left + alpha_right));
        activity.acceptIconWhite.setAlpha(Math.min(1, alpha_left * 0.4f + alpha_right));

        activity.rejectButton.setAlpha(1 - (alpha_left + alpha_right));
        activity.rejectIconWhite.setAlpha(Math.min(1, alpha_right * 0.4f + alpha_left));

        activity.acceptIconView.setAlpha(alpha_right);
        activity.declineIconView.setAlpha(alpha_left);

        // Levels are read before anything changes, so the reset below fires only when a ring was
        // full; 10000 is a ClipDrawable's full level and 5000 is half.
        boolean acceptRingFull = activity.acceptRingClip.getLevel() == 10000;
        boolean declineRingFull = activity.rejectRingClip.getLevel() == 10000;

        // Progress 0 fills the reject ring and the bar's maximum fills the accept ring; anywhere
        // in between, a previously full ring drops both rings back to half.
        if (progress == 0) {
            activity.rejectRingClip.setLevel(10000);
        } else if (progress == activity.answerBar.getMax()) {
            activity.acceptRingClip.setLevel(10000);
        } else if (acceptRingFull || declineRingFull) { // if it was fully visible
            activity.acceptRingClip.setLevel(5000);
            activity.rejectRingClip.setLevel(5000);
        }

        // Each branch acts only while its caption is invisible, so repeated progress events don't
        // redo the swap; accept is checked before reject.
        if (accept && View.INVISIBLE == activity.callTypeAcceptText.getVisibility()) {
            activity.callTypeAcceptText.setVisibility(View.VISIBLE);
            activity.callTypeText.setVisibility(View.INVISIBLE);
            activity.callTypeDeclineText.setVisibility(View.INVISIBLE);
        } else if (reject && View.INVISIBLE == activity.callTypeDeclineText.getVisibility()) {
            activity.callTypeDeclineText.setVisibility(View.VISIBLE);
            activity.callTypeText.setVisibility(View.INVISIBLE);
            activity.callTypeAcceptText.setVisibility(View.INVISIBLE);
        } else if (!accept && !reject && View.INVISIBLE == activity.callTypeText.getVisibility()) {
            activity.callTypeText.setVisibility(View.VISIBLE);
            activity.callTypeAcceptText.setVisibility(View.INVISIBLE);
            activity.callTypeDeclineText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void onAccepted() {
        BbmLog.logGestureEvent("onCallAccepted", IncomingCallActivity.class);
        activity.stopRinging();

        // Answer call
        CallManager.getInstance(activity).answerCall();

        try {
            // A cancelled PendingIntent is only logged, so the activity is still marked answered
            // and finished.
            NotificationIntents.createCallIntent(activity, activity.callUri).send();
        } catch (final PendingIntent.CanceledException e) {
            BbmLog.logError(e);
        }
        IncomingCallActivity.markAnswered(activity);
        activity.finish();
    }

    @Override
    public final void onRejected() {
        BbmLog.logGestureEvent("onCallRejected", IncomingCallActivity.class);
        activity.stopRinging();
        CallManager.getInstance(activity).declineCall();
        IncomingCallActivity.markAnswered(activity);
        activity.finish();
    }

    @Override
    public final void onTrackingStarted() {
        if (!activity.answerBar.accepted && !activity.answerBar.rejected) {
            // Hint arrows fade to 0 when a drag starts and back to 1 when it stops, but only while
            // the call is unresolved.
            IncomingCallActivity.createFadeAnimator(activity.hintArrows, 0f).start();
        }
    }

    @Override
    public final void onTrackingStopped() {
        if (!activity.answerBar.accepted && !activity.answerBar.rejected) {
            IncomingCallActivity.createFadeAnimator(activity.hintArrows, 1f).start();
        }
    }
}
