package com.IXTENO.ui.activities;

import android.content.Intent;

import com.IXTENO.async.AutoMonitor;
import com.IXTENO.util.TriState;

/**
 * Saves the selected voice note: once its file transfer is loaded, the file picker opens in save
 * mode, and its result (request 4) accepts the transfer into the chosen path.
 */
final class SaveVoiceNoteTask extends AutoMonitor {
    final ConversationActivity activity;

    SaveVoiceNoteTask(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final boolean launchInAppUpgrade() {
        activity.activeFileTransfer = activity.alaskaService.getFileTransfer(activity.currentMessage.fileTransferId);
        if (activity.activeFileTransfer.state == TriState.MAYBE) {
            return false;
        }
        Intent intent = new Intent(activity, FilePickerActivity.class);
        intent.putExtra("extra_save_mode", true);
        intent.putExtra("extra_save_suggested_filename", activity.activeFileTransfer.suggestedFilename);
        intent.putExtra("extra_active_file_transfert_id", activity.activeFileTransfer.id);
        intent.putExtra("extra_conversation_uri", activity.conversationUri);
        activity.startActivityForResult(intent, 4);
        return true;
    }
}
