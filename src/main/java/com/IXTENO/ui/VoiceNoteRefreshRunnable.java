package com.IXTENO.ui;

final class VoiceNoteRefreshRunnable implements Runnable {
    final QuickShareVoicenoteView voiceNoteView;
    
    VoiceNoteRefreshRunnable(QuickShareVoicenoteView view)
    {
        voiceNoteView = view;
    }
    
    @Override
    public final void run()
    {
        // A press held for the long-press delay starts recording.
        QuickShareVoicenoteView.beginRecording(voiceNoteView);
    }
}
