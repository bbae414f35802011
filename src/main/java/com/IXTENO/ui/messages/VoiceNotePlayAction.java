/*
 * Plays or pauses a voice note when the row is tapped, using the owning holder's message, store
 * and shared player. If the tapped note is already the player's current track, it toggles between
 * playing and paused. Otherwise it resets the player, loads the note's file and starts it. check
 * returns true once the message and its file transfer pass the MAYBE checks, whether or not
 * playback then succeeds.
 */
package com.IXTENO.ui.messages;

import android.text.TextUtils;

import com.IXTENO.BbmLog;
import com.IXTENO.async.Condition;
import com.IXTENO.model.FileTransfer;
import com.IXTENO.util.StreamUtils;
import com.IXTENO.util.TriState;
import com.IXTENO.util.VoiceNotePlayer;

import java.io.FileDescriptor;
import java.io.FileInputStream;

final class VoiceNotePlayAction implements Condition {
    final VoiceNoteClickListener owner;

    VoiceNotePlayAction (VoiceNoteClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final boolean check() {
        boolean success = false;
        // A row tapped before any bind has no message, so nothing happens and false is returned.
        if (owner.owner.message != null) {
            FileTransfer track = owner.owner.messageStore.getFileTransfer(owner.owner.message.fileTransferId);
            // Nothing happens while either the file transfer or the message is in the MAYBE state.
            if (track.state != TriState.MAYBE) {
                if (owner.owner.message.state != TriState.MAYBE) {
                    // success is set before playback starts, so an exception below still leaves
                    // the return value true.
                    success = true;
                    VoiceNotePlayer player = owner.owner.player;

                    // This branch toggles when the tapped note's id matches the player's current
                    // path. It starts only if both the flag and the player report not playing, and
                    // otherwise pauses.
                    if (TextUtils.equals(track.id, player.currentPath.getValue())) {
                        if (!player.playing.getValue() && !player.isPlaying()) {
                            player.startProgressTask();
                            player.start();
                        } else {
                            player.pause();
                            player.cancelProgressTask();
                        }
                        // The flag is flipped after either action, so the progress task sees the
                        // new state on its next evaluate.
                        player.playing.set(!player.playing.getValue());

                    } else {
                        // A different note was tapped, so the player is reset before the new file
                        // is loaded.
                        player.resetState();
                        player.reset();
                        FileInputStream in = null;
                        try {
                            in = new FileInputStream(track.path);
                            FileDescriptor fd = in.getFD();
                            player.setDataSource(fd);
                            player.prepare();
                            // currentPath and the playing flag are set only after prepare returns,
                            // so a load that throws never marks this note as current.
                            player.currentPath.set(track.id);
                            player.playing.set(true);
                            player.startProgressTask();
                            player.start();
                        } catch (Exception e) {
                            player.stop();
                            BbmLog.logErrorMessage("Error playing voice note playOrPauseVoiceNote: " + e.toString(), new Object[0]);
                        } finally {
                            // The input stream is closed in both the success and failure paths.
                            StreamUtils.closeQuietly(in);
                        }
                    }
                }
            }
        }
        return success;
    }
}
