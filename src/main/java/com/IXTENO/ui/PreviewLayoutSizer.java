package com.IXTENO.ui;

import com.IXTENO.model.StickerPack;

/**
 * Shows a large preview of a sticker while it is held down in a sticker picker, and hides it
 * again when released.
 */
interface PreviewLayoutSizer {
    void showPreview(StickerPack sticker);

    void hidePreview();
}
