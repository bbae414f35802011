/*
 * Swallows every touch on the sticker preview hint by returning true, so no touch reaches the
 * views beneath it; the pager is only stored.
 */
package com.IXTENO.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Consumes all touch events on the view.
 *
 */
final class PreviewHintTouchListener implements View.OnTouchListener {

    PreviewHintTouchListener(final EmoticonStickerPager pager) {
        this.pager = pager;
    }
	
    final EmoticonStickerPager pager;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
	
}
