package com.IXTENO.ui;

import com.IXTENO.async.LoadableList;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.model.StickerPack;

import java.util.ArrayList;

/**
 * Copies the picker's pack stickers into its grid adapter each time the model's list changes. A
 * list that is still loading leaves the grid as it is.
 */
final class PickerAdapterListener extends ObservableMonitor {
    final StickerPicker picker;

    PickerAdapterListener(StickerPicker picker) {
        super((byte) 0);
        this.picker = picker;
    }

    @Override
    protected void evaluate() {
        StickerGridAdapter adapter = picker.adapter;
        if (adapter == null) {
            return;
        }
        LoadableList<StickerPack> stickers = adapter.findStickers();
        // isLoaded is true while the list is still pending.
        if (!stickers.isLoaded()) {
            adapter.stickers = new ArrayList<StickerPack>(stickers.getValue());
            adapter.notifyDataSetChanged();
        }
    }
}
