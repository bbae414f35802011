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
        // Wraps the view's static refresh so it can run as a Runnable.
        QuickShareVoicenoteView.refreshState(voiceNoteView);
    }
}
