/*
 * Opens the contact picker from a conversation screen once the conversation's state is settled.
 * launchInAppUpgrade returns false while the state is MAYBE. Otherwise it starts
 * SelectContactActivity for a single contact, without phone contacts and excluding the current
 * participants, and returns true.
 */
package com.IXTENO.ui.activities;

import android.content.Intent;

import com.IXTENO.async.AutoMonitor;
import com.IXTENO.model.Conversation;
import com.IXTENO.util.TriState;

import java.util.ArrayList;

final class SelectContactTask extends AutoMonitor {
    final ConversationActivity activity;

    SelectContactTask(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    protected boolean launchInAppUpgrade() {
        Conversation conversation = this.activity.conversationInfoSource.getValue();
        if (conversation.state == TriState.MAYBE) {
            return false;
        }
        Intent intent = new Intent(this.activity, SelectContactActivity.class);
        intent.putExtra("com.IXTENO.onlyone", true);
        intent.putExtra("com.IXTENO.showphonecontacts", false);
        // putStringArrayListExtra takes an ArrayList, so the participants are copied into one.
        intent.putStringArrayListExtra("com.IXTENO.excludedcontacts", new ArrayList<>(conversation.participants));
        // The picked contact comes back through the activity's onActivityResult with request code
        // 2.
        this.activity.startActivityForResult(intent, 2);
        return true;
    }
}
