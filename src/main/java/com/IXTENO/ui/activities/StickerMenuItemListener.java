/*
 * Opens sticker details when a sticker in the conversation is clicked: each click starts a new
 * StickerDetailsTask with the clicked renderer and the activity.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.ui.messages.StickerClickHandler;
import com.IXTENO.ui.messages.StickerDetailsTask;
import com.IXTENO.ui.messages.StickerRenderer;

final class StickerMenuItemListener implements StickerClickHandler {
    final GroupConversationActivity activity;

    StickerMenuItemListener(final GroupConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStickerClicked(final StickerRenderer stickerRenderer) {
        new StickerDetailsTask(stickerRenderer, this.activity).start();
    }
}
