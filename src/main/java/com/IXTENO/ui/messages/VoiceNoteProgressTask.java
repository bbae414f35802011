/*
 * Keeps a voice note row's icon, length text and progress bar in step with the shared player. Each
 * evaluate reads the player's current path, playing flag and progress.
 */
package com.IXTENO.ui.messages;

import android.text.TextUtils;

import com.IXTENO.R;
import com.IXTENO.async.ObservableMonitor;

final class VoiceNoteProgressTask extends ObservableMonitor {
    final VoiceNoteHolder owner;

    VoiceNoteProgressTask(VoiceNoteHolder owner) {
        this.owner = owner;
    }

    @Override
    protected final void evaluate() {
        String path = owner.player.currentPath.getValue();
        // For a row that is not playing, only the icon and bar are reset. The length text keeps
        // the total duration set at bind.
        if(TextUtils.equals(owner.voiceId, path)) {
            boolean playing = owner.player.playing.getValue().booleanValue() ;
            int progressValue = owner.player.progress.getValue().intValue();

            if(playing) {
                owner.playPauseIcon.setImageResource(R.drawable.voicenote_pause);
            } else {
                owner.playPauseIcon.setImageResource(R.drawable.voicenote_play);
            }
            // While this row plays, the length text shows elapsed time, so a progress of 65000 ms
            // reads as 1 minute 5 seconds.
            owner.lengthText.setText(VoiceNoteHolder.formatDuration(owner.context, progressValue));
            owner.progressBar.setProgress(progressValue);

        } else {
            owner.playPauseIcon.setImageResource(R.drawable.voicenote_play);
            owner.progressBar.setProgress(0);
        }
    }
}
