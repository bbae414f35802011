/*
 * Disables the recording status icon when the recorder reports a timeout; nothing else changes.
 */
package com.IXTENO.ui;

import com.IXTENO.util.RecorderListener;

final class DisableRecordButtonListener implements RecorderListener {
    final QuickShareVoicenoteView voiceNoteView;
    
    DisableRecordButtonListener(QuickShareVoicenoteView view)
    {
        voiceNoteView = view;
    }
    
    @Override
    public final void onTimeout()
    {
        voiceNoteView.recordingStatusIcon.setEnabled(false);
    }
}
