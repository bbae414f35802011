package com.IXTENO.ui.activities;

import com.IXTENO.async.AutoMonitor;
import com.IXTENO.model.FileTransfer;
import com.IXTENO.model.PictureTransfer;
import com.IXTENO.model.MessageInfo;
import com.IXTENO.util.TriState;

/**
 * Runs an action on the selected message's attachment: its picture transfer when it has one,
 * otherwise its file transfer. It waits while that transfer is still loading (MAYBE).
 */
abstract class SelectedAttachmentTask extends AutoMonitor {
    final ConversationActivity activity;

    SelectedAttachmentTask(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final boolean launchInAppUpgrade() {
        MessageInfo message = activity.currentMessage;
        String path;
        String mimeType;
        // A picture transfer is preferred; otherwise the message's file transfer is used.
        if (!message.pictureTransferId.isEmpty()) {
            PictureTransfer picture = activity.alaskaService.getPicture(message.pictureTransferId);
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
        onAttachment(path, mimeType);
        return true;
    }

    /** The action, once the attachment's local path and type are known. */
    abstract void onAttachment(String path, String mimeType);
}
