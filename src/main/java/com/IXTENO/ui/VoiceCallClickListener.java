package com.IXTENO.ui;

import android.content.Intent;
import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.call.CallManager;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.ui.voice.activities.InCallActivity;

/**
 * The chat header's voice-call button: places a call to the chat's contact, or goes back to the
 * call already on with them, on the call screen.
 */
final class VoiceCallClickListener implements View.OnClickListener {
    final ContactActionBar owner;

    VoiceCallClickListener(ContactActionBar owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        BbmLog.logGestureEvent("Voice call clicked", ContactActionBar.class);
        final ContactProfile contact = owner.contactSource.getValue();
        final CallManager manager = CallManager.getInstance(owner.context);
        if (manager.isActiveCallWithContact(contact) || manager.isConnectedWithContact(contact)
                || manager.makeCall(contact.uri, MessageTextFormatter.firstEntry(contact))) {
            // The header may hold the application's context, so the screen starts a task of its own.
            owner.context.startActivity(new Intent(owner.context, InCallActivity.class)
                    .putExtra("user_uri", contact.uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
