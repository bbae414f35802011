package com.IXTENO.ui;

import android.view.View;

/**
 * The empty picker's cart image opens the store through the given listener.
 */
final class CartClickWrapper implements View.OnClickListener {
    final StickerPicker picker;
    final View.OnClickListener listener;

    CartClickWrapper(StickerPicker picker, View.OnClickListener listener) {
        this.picker = picker;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onClick(view);
        }
    }
}
