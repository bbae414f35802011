/*
 * Forwards taps on a sticker image to the owning item's callback after logging a gesture event; if
 * the callback is null, a tap is only logged.
 */
package com.IXTENO.ui.messages;

import android.view.View;

import com.IXTENO.BbmLog;

final class StickerMessageClickListener implements View.OnClickListener {
    final StickerMessageItem owner;

    StickerMessageClickListener(StickerMessageItem owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View button) {
        BbmLog.logGestureEvent("Sticker Clicked", StickerMessageItem.class);
        if (owner.clickListener != null) {
            owner.clickListener.onStickerClicked(owner);
        }
    }
}
