/*
 * Decides which conversations stay in the filtered list. A one-to-one conversation whose first
 * participant has a connected or active call is always kept. Any other conversation is kept only
 * when it is visible and holds messages or a non-empty draft.
 */
package com.IXTENO.model;

import android.text.TextUtils;

import com.IXTENO.Alaska;
import com.IXTENO.async.Value;
import com.IXTENO.call.CallManager;
import com.IXTENO.conversation.FilteredList;

final class MessageVisibilityFilter extends FilteredList {
    final BbmdsModel owner;

    MessageVisibilityFilter(BbmdsModel bbmdsModel, Value value) {
        super(value);
        this.owner = bbmdsModel;
    }

    @Override
    protected final boolean matches(Object obj) {
        Conversation conversation = (Conversation) obj;
        if (!conversation.isConference && conversation.participants.size() > 0) {
            String participant = conversation.participants.get(0);
            if (CallManager.getInstance(Alaska.getInstance()).isConnectedWithUri(participant) || CallManager.getInstance(Alaska.getInstance()).isActiveCallWithUri(participant)) {
                return true;
            }
        }
        // A missing "message" key in the draft counts as empty, so a visible conversation with no
        // messages and no draft text is dropped.
        return conversation.visible && (conversation.numMessages > 0 || !TextUtils.isEmpty(conversation.draft.optString("message")));
    }
}
