package com.IXTENO.ui.activities;

import com.IXTENO.util.image.ImageUtils;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.model.FileTransfer;
import com.IXTENO.model.FileTransfer2;
import com.IXTENO.model.MessageInfo;
import com.IXTENO.util.TriState;

/**
 * Saves the selected picture to the public pictures folder.
 * It waits while the selected message's picture or file transfer is still loading (MAYBE).
 */
final class ExportAttachmentTask extends AutoMonitor {
    final ConversationActivity activity;

    ExportAttachmentTask(ConversationActivity activity) {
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
        ImageUtils.saveToGallery(path, activity, mimeType);
        return true;
    }
}
