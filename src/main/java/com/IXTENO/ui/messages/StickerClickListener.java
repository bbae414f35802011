/*
 * Click handler on a sticker view that logs the gesture and forwards the renderer to its
 * StickerClickHandler; with no handler, the click only logs.
 */
package com.IXTENO.ui.messages;

import android.view.View;

import com.IXTENO.BbmLog;

final class StickerClickListener implements View.OnClickListener {
    final StickerRenderer renderer;

    StickerClickListener(StickerRenderer stickerRenderer) {
        renderer = stickerRenderer;
    }

    @Override
    public final void onClick(View v) {
        BbmLog.logGestureEvent("Group Sticker Clicked", StickerRenderer.class);
        if (renderer.clickHandler != null) {
            renderer.clickHandler.onStickerClicked(renderer);
        }
    }
}
