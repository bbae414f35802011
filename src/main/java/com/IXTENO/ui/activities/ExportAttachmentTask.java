package com.IXTENO.ui.activities;

import com.IXTENO.util.image.ImageUtils;

/**
 * Saves the selected picture to the public pictures folder.
 */
final class ExportAttachmentTask extends SelectedAttachmentTask {

    ExportAttachmentTask(ConversationActivity activity) {
        super(activity);
    }

    @Override
    void onAttachment(String path, String mimeType) {
        ImageUtils.saveToGallery(path, activity, mimeType);
    }
}
