/*
 * Refreshes the in-call header each time evaluate runs. The title shows the contact's name and
 * avatar, and the subtitle shows calling, connecting or the call's running duration, with a muted
 * variant.
 */
package com.IXTENO.ui.voice.activities;

import com.IXTENO.R;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.call.CallManager;
import com.IXTENO.util.TriState;
import com.IXTENO.util.ToastUtil;

final class CallStatusUpdater extends ObservableMonitor {
    final InCallActivity activity;

    CallStatusUpdater(InCallActivity activity) {
        super((byte) 0);
        this.activity = activity;
    }

    @Override
    public final void evaluate() {
        // Starts empty, so when the call is neither active nor connected with this contact the
        // subtitle is cleared.
        String callStatus = "";
        if (!activity.userUri.isEmpty()) {
            ContactProfile user = activity.contactRepository.getUser(activity.userUri);
            // Only a profile whose state is TriState.YES updates the header; any other state
            // leaves title and subtitle as they were.
            if (user.state == TriState.YES) {
                activity.titleText.setText(MessageTextFormatter.displayName(user));
                activity.avatarView.setObservableImage(activity.contactRepository.getAvatar(user));
                CallManager callManager = CallManager.getInstance(activity);
                boolean muted = callManager.isMuted();
                long callDuration = callManager.getCallDuration();
                // An active call is checked before a connected one; call state 2 shows the calling
                // text and any other state the connecting text.
                if (callManager.isActiveCallWithContact(user)) {
                    if (callManager.getCallState() == 2) {
                        callStatus = activity.getString(R.string.voicecall_status_calling);
                    } else {
                        callStatus = activity.getString(R.string.voicecall_status_connecting);
                    }
                } else if (callManager.isConnectedWithContact(user)) {
                    // The formatted duration fills the string's format argument; when muted is
                    // true the while-mute string is used instead.
                    callStatus = activity.getString(muted ? R.string.voicecall_status_duration_while_mute : R.string.voicecall_status_duration, ToastUtil.formatDuration(callDuration));
                }
                activity.subtitleText.setText(callStatus);
            }
        }
    }
}
