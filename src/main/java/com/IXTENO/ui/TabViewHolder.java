package com.IXTENO.ui;

import android.widget.ImageView;

/**
 * Internal holder for sticker picker tab views. Stores references to child UI components.
 *
 */
final class TabViewHolder {

    final StickerTabAdapter adapter;

    /**
     * Bound once after inflation and reused along with the recycled view.
     */
    ImageView icon;

    TabViewHolder(final StickerTabAdapter adapter) {
        this.adapter = adapter;
    }
}
