package com.IXTENO.ui;

import com.IXTENO.model.StickerPack;

/**
 * Told when the user picks a sticker in a sticker picker. The index is the sticker's position in
 * the picker's grid.
 */
public interface StickerPickerListener {
    void onStickerSelected(StickerPack sticker, int index);
}
