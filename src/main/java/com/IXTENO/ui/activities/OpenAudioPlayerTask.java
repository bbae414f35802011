package com.IXTENO.ui.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.support.v4.content.FileProvider;

import com.IXTENO.R;
import com.IXTENO.util.ToastUtil;

import java.io.File;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.model.FileTransfer;
import com.IXTENO.model.FileTransfer2;
import com.IXTENO.model.MessageInfo;
import com.IXTENO.util.TriState;

/**
 * Plays the selected voice note in an outside media player, reached through the file provider.
 * It waits while the selected message's picture or file transfer is still loading (MAYBE).
 */
final class OpenAudioPlayerTask extends AutoMonitor {
    final ConversationActivity activity;

    OpenAudioPlayerTask(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final boolean launchInAppUpgrade() {
        MessageInfo message = activity.currentMessage;
        String path;
        String mimeType;
        // A picture transfer is preferred; otherwise the message's file transfer is used.
        if (!message.pictureTransferId.isEmpty()) {
            FileTransfer2 picture = activity.alaskaService.getPicture(message.pictureTransferId);
            if (picture.trust == TriState.MAYBE) {
                return false;
            }
            path = picture.largestPicturePath;
            mimeType = picture.contentType;
        } else {
            FileTransfer file = activity.alaskaService.getFileTransfer(message.fileTransferId);
            if (file.state == TriState.MAYBE) {
                return false;
            }
            path = file.path;
            mimeType = file.contentType;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Flag 1 grants the player read access to the URI.
        intent.setDataAndType(FileProvider.getUriForFile(activity, "com.IXTENO.fileprovider", new File(path)), mimeType);
        intent.setFlags(1);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast(activity, activity.getString(R.string.filetransfer_status_file_note_supported));
        }
        return true;
    }
}
