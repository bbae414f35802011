package com.IXTENO.ui.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.support.v4.content.FileProvider;

import com.IXTENO.R;
import com.IXTENO.util.ToastUtil;

import java.io.File;

/**
 * Plays the selected voice note in an outside media player, reached through the file provider.
 */
final class OpenAudioPlayerTask extends SelectedAttachmentTask {

    OpenAudioPlayerTask(ConversationActivity activity) {
        super(activity);
    }

    @Override
    void onAttachment(String path, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The flag grants the player read access to the URI.
        intent.setDataAndType(FileProvider.getUriForFile(activity, "com.IXTENO.fileprovider", new File(path)), mimeType);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast(activity, activity.getString(R.string.filetransfer_status_file_note_supported));
        }
    }
}
