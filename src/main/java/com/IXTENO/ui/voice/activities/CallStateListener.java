/*
 * Receives call UI callbacks from CallManager for InCallActivity, which registers it in onResume.
 * It records that a call connected and resets mute and speaker when a call clears. When the call
 * ends it either closes the screen or asks for a star rating. The dialog's five items and its
 * cancel listener share one CallTermination built from the last call's details, so every path acts
 * on the same call record.
 */
package com.IXTENO.ui.voice.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.IXTENO.R;
import com.IXTENO.call.CallManager;
import com.IXTENO.call.CallTermination;
import com.IXTENO.call.CallUiListener;
import com.IXTENO.ui.dialogs.AlertBuilderWrapper;
import com.IXTENO.ui.dialogs.ListItemClickListener;
import com.IXTENO.ui.dialogs.RatingAdapter;
import com.IXTENO.ui.dialogs.RatingItem;

import com.rim.bbm.BbmMediaCallService;

import java.util.ArrayList;
import java.util.List;

final class CallStateListener implements CallUiListener {
    final InCallActivity activity;

    CallStateListener(InCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRatingRequested(boolean suspended) {
        // A call that was connected asks the user to rate it before closing.
        if (activity.callConnected && suspended) {
            // getLastCallInfo fills this empty details object in place; its callID and callResult
            // seed the shared CallTermination.
            BbmMediaCallService.CallResultDetails details = new BbmMediaCallService.CallResultDetails();
            BbmMediaCallService.getInstance().getLastCallInfo(details);
            List<RatingItem> ratings = new ArrayList<RatingItem>();
            CallTermination callTermination = new CallTermination(details.callID, details.callResult);
            // Each item pairs a label, a star count from 5 down to 1 and the callback run when it
            // is picked; Excellent uses HoldCallback, the other four use the Rating listener for
            // their count.
            ratings.add(new RatingItem(R.string.voice_rating_excellent, 5, new HoldCallback(activity, callTermination)));
            ratings.add(new RatingItem(R.string.voice_rating_good, 4, new RatingFourListener(activity, callTermination)));
            ratings.add(new RatingItem(R.string.voice_rating_fair, 3, new RatingThreeListener(activity, callTermination)));
            ratings.add(new RatingItem(R.string.voice_rating_poor, 2, new RatingTwoListener(activity, callTermination)));
            ratings.add(new RatingItem(R.string.voice_rating_bad, 1, new RatingOneListener(activity, callTermination)));
            DialogInterface.OnCancelListener cancelListener = new RatingCancelListener(activity, callTermination);
            AlertBuilderWrapper alertBuilderWrapper = new AlertBuilderWrapper(activity);
            String promptMessage = activity.getResources().getString(R.string.prompted_before_rate_call);
            alertBuilderWrapper.builder.setTitle(promptMessage);
            RatingAdapter ratingAdapter = new RatingAdapter(alertBuilderWrapper.context, ratings);
            DialogInterface.OnClickListener listItemListener = new ListItemClickListener(alertBuilderWrapper, ratings);
            alertBuilderWrapper.builder.setAdapter(ratingAdapter, listItemListener);
            alertBuilderWrapper.builder.setOnCancelListener(cancelListener);
            AlertDialog alertDialog = alertBuilderWrapper.builder.create();
            // Taps outside do not dismiss the dialog, so cancelling goes through the back key and
            // RatingCancelListener, which finishes the activity.
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        } else {
            // A call that never connected, or a request that is not suspended, closes the screen
            // with no prompt.
            activity.finish();
        }
    }

    @Override
    public final void onCallCleared() {
        CallManager callManager = CallManager.getInstance(activity);
        // Resets both settings so the next call starts unmuted and off the speakerphone.
        callManager.setMuted(false);
        callManager.setSpeakerphone(false);
    }

    @Override
    public final void onCallConnected() {
        // Nothing here clears this flag, so it stays set for the life of this activity.
        activity.callConnected = true;
    }

    @Override
    public final void onCallAudioStarted() {
    }

    @Override
    public final void onCallDialing() {
    }
}
