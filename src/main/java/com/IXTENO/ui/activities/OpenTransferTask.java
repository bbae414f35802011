package com.IXTENO.ui.activities;


import com.IXTENO.async.AutoMonitor;
import com.IXTENO.model.FileTransfer;
import com.IXTENO.model.FileTransfer2;
import com.IXTENO.model.MessageInfo;
import com.IXTENO.util.TriState;

/**
 * Sets the selected picture as the user's display picture, through the crop screen.
 * It waits while the selected message's picture or file transfer is still loading (MAYBE).
 */
final class OpenTransferTask extends AutoMonitor {
    final ConversationActivity activity;

    OpenTransferTask(ConversationActivity activity) {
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
        ConversationActivity.setPictureAsDisplay(activity, path, mimeType);
        return true;
    }
}
