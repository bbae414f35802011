/*
 * Sets the record button's volume-ring background from the recorder's peak amplitude, then reposts
 * the view's update runnable after 200 ms.
 */
package com.IXTENO.ui;

import com.IXTENO.R;
import com.IXTENO.util.VoiceRecorder;

final class VolumeMeterRunnable implements Runnable {
    final QuickShareVoicenoteView voiceNoteView;
    
    VolumeMeterRunnable(QuickShareVoicenoteView view)
    {
        voiceNoteView = view;
    }
    
    @Override
    public final void run()
    {
        VoiceRecorder voicerecorder = voiceNoteView.voiceRecorder;
        // getMaxAmplitude gives the peak since the previous call; it is scaled by 30000, offset by
        // 0.05 and made a percentage, e.g. 15000 gives (0.5 + 0.05) * 100 = 55, and no recorder
        // gives 5.
        int amp = (int)(((voicerecorder.recorder.isPresent() ? voicerecorder.recorder.get().getMaxAmplitude() / 30000D : 0D) + 0.05D) * 100D);
        if(amp >= 90)
        {
            voiceNoteView.recordButtonContainer.setBackgroundResource(R.drawable.quick_share_rec_volume_100);
        } else
        if(amp >= 70)
        {
            voiceNoteView.recordButtonContainer.setBackgroundResource(R.drawable.quick_share_rec_volume_80);
        } else
        if(amp >= 50)
        {
            voiceNoteView.recordButtonContainer.setBackgroundResource(R.drawable.quick_share_rec_volume_60);
        } else
        if(amp >= 30)
        {
            voiceNoteView.recordButtonContainer.setBackgroundResource(R.drawable.quick_share_rec_volume_40);
        } else
        if(amp > 10)
        {
            voiceNoteView.recordButtonContainer.setBackgroundResource(R.drawable.quick_share_rec_volume_20);
        } else
        {
            // Levels of 10 or less, including the no-recorder case, clear the ring to transparent.
            voiceNoteView.recordButtonContainer.setBackgroundColor(voiceNoteView.getResources().getColor(android.R.color.transparent));
        }
        voiceNoteView.handler.postDelayed(voiceNoteView.updateRunnable, 200L);
    }
}
