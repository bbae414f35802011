/*
 * Receives the sticker bubble whose image was tapped.
 */
package com.IXTENO.ui.messages;

public interface StickerClickCallback {
    public abstract void onStickerClicked(StickerMessageItem item);

}
