/*
 * Allows touch on the voice-note record control only when no call is active, and swaps the record
 * image and label to match.
 */
package com.IXTENO.ui;

import com.IXTENO.R;
import com.IXTENO.call.CallManager;
import com.IXTENO.async.ObservableMonitor;

final class VoiceNoteStateTask extends ObservableMonitor {
    final QuickShareVoicenoteView voiceNoteView;
    
    VoiceNoteStateTask(QuickShareVoicenoteView view)
    {
        super((byte)0);
        voiceNoteView = view;
    }
    
    @Override
    protected final void evaluate()
    {
        boolean allowed;
        if(!CallManager.getInstance(voiceNoteView.getContext()).isInCall())
        {
            allowed = true;
        } else
        {
            allowed = false;
        }
        // touchEnabled is stored first and both resources are chosen from it, so image, label and
        // touch state agree after each evaluate.
        voiceNoteView.touchEnabled = allowed;
        voiceNoteView.recordButton.setImageResource(voiceNoteView.touchEnabled ? R.drawable.quick_share_voicenote_record : R.drawable.quick_share_voice_button_disabled);
        voiceNoteView.recordLabel.setText(voiceNoteView.touchEnabled ? R.string.quick_share_voice_note_label_default : R.string.quick_share_voice_note_label_busy);
    }
}
