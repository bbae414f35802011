/*
 * Callback told which StickerRenderer's sticker was tapped.
 */
package com.IXTENO.ui.messages;

public interface StickerClickHandler {
    void onStickerClicked(StickerRenderer sticker);
}
