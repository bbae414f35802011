/*
 * Opens a tapped sticker message by starting a StickerOpenTask with the activity and the current
 * conversation's conference flag.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.ui.messages.StickerClickCallback;
import com.IXTENO.ui.messages.StickerMessageItem;
import com.IXTENO.ui.messages.StickerOpenTask;

final class ConversationFileMenuCallback implements StickerClickCallback {
    final ConversationActivity activity;

    ConversationFileMenuCallback(ConversationActivity conversationActivity) {
        this.activity = conversationActivity;
    }

    @Override // com.IXTENO.ui.messages.StickerClickCallback
    public final void onStickerClicked(StickerMessageItem stickerMessageItem) {
        // The conference flag is read from conversationInfoSource at tap time, not cached when the
        // callback is created.
        new StickerOpenTask(stickerMessageItem, this.activity, this.activity.conversationInfoSource.getValue().isConference).start();
    }
}
