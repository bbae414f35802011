package com.IXTENO.ui.activities;

/**
 * Sets the selected picture as the user's display picture, through the crop screen.
 */
final class OpenTransferTask extends SelectedAttachmentTask {

    OpenTransferTask(ConversationActivity activity) {
        super(activity);
    }

    @Override
    void onAttachment(String path, String mimeType) {
        ConversationActivity.setPictureAsDisplay(activity, path, mimeType);
    }
}
