/*
 * Forwards sticker selections from the picker to the panel's sticker listener.
 */
package com.IXTENO.ui;

import com.IXTENO.model.StickerPack;

final class PanelItemListener implements StickerPickerListener {
    final EmoticonInputPanel panel;

    PanelItemListener(EmoticonInputPanel emoticonInputPanel) {
        panel = emoticonInputPanel;
    }

    @Override
    public final void onStickerSelected(StickerPack stickerPack, int i) {
        // With no listener set, the selection is dropped.
        if (panel.stickerPickerListener != null) {
            panel.stickerPickerListener.onStickerSelected(stickerPack, i);
        }
    }
}
