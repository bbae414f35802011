/*
 * Responds to a tap on a voice note row by passing a new VoiceNotePlayAction, which does the play
 * or pause work, to AutoMonitor.start.
 */
package com.IXTENO.ui.messages;

import android.view.View;

import com.IXTENO.async.AutoMonitor;

final class VoiceNoteClickListener implements View.OnClickListener {
    final VoiceNoteHolder owner;

    VoiceNoteClickListener (VoiceNoteHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        AutoMonitor.start(new VoiceNotePlayAction(this));
    }
}
