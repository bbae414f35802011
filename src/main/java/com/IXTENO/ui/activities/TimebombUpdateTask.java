/*
 * Recomputes whether the input panel's timebomb control is enabled. It is off unless timed
 * messages are allowed, the conversation state is YES, and the conversation is neither a
 * conference nor a channel. Past that check, it follows the screen-on value.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.Alaska;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.ServiceFlag;
import com.IXTENO.util.TriState;

import java.util.List;

/** Update whether timebomb messages are allowed */
final class TimebombUpdateTask extends ObservableMonitor {
    final ConversationActivity activity;

    TimebombUpdateTask(final ConversationActivity conversationActivity) {
        super((byte) 0);
        this.activity = conversationActivity;
    }

    @Override
    protected final void evaluate() {
        if (!Alaska.getSettings().isAllowTimedMessage()
                || this.activity.conversationInfoSource.getValue().state != TriState.YES
                || this.activity.conversationInfoSource.getValue().isConference
                || this.activity.conversationInfoSource.getValue().isChannel) {
            this.activity.inputPanel.setTimebombEnabled(false);
        } else {
            this.activity.inputPanel.setTimebombEnabled(this.activity.screenOnListener
                    .getValue());
            final List<String> participants = this.activity.conversationInfoSource
                    .getValue().participants;
            // A one-to-one conversation also needs the partner's EphemeralMessaging flag, so with
            // screen-on true and no flag the control ends up disabled. A null or multi-entry
            // participant list leaves the screen-on value alone in charge.
            if (participants != null && participants.size() == 1) {
                final ContactProfile partnerProfile = this.activity.alaskaService
                        .getUser(participants.get(0));
                this.activity.inputPanel
                        .setTimebombEnabled(this.activity.screenOnListener.getValue()
                                && partnerProfile.hasFlag(ServiceFlag.EphemeralMessaging));
            }

        }
    }
}
