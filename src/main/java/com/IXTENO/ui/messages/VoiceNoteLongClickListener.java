/*
 * Handles a long press on a voice note row. It logs it, passes the bound message to the callbacks'
 * onItemClick, and returns true so the press counts as consumed.
 */
package com.IXTENO.ui.messages;

import android.view.View;

import com.IXTENO.BbmLog;

final class VoiceNoteLongClickListener implements View.OnLongClickListener {
    final VoiceNoteHolder owner;

    VoiceNoteLongClickListener (VoiceNoteHolder owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onLongClick(View v) {
        BbmLog.logWarningMessage("onLongClick", VoiceNoteHolder.class);
        owner.callbacks.onItemClick(owner.message);
        return true;
    }
}
