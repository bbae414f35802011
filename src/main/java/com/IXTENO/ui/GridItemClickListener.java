package com.IXTENO.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Passes a tapped sticker and its grid position to the picker's listener, when it has one.
 */
final class GridItemClickListener implements AdapterView.OnItemClickListener {
    final StickerPicker picker;

    GridItemClickListener(StickerPicker picker) {
        this.picker = picker;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (picker.pickerListener != null && picker.adapter != null) {
            picker.pickerListener.onStickerSelected(picker.adapter.getItem(position), position);
        }
    }
}
