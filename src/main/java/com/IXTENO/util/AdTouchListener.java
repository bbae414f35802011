/*
 * Marks an ad web view as clicked and records a Browsed action for its ad in the Banner context
 * when a touch ends, without consuming the touch.
 */
package com.IXTENO.util;

import android.view.MotionEvent;
import android.view.View;

import com.IXTENO.Alaska;
import com.IXTENO.ads.AdAction;
import com.IXTENO.ads.AdContext;
import com.IXTENO.ads.AdItem;

final class AdTouchListener implements View.OnTouchListener {
    final WebViewPool container;
    final AdItem ad;

    AdTouchListener(WebViewPool container, AdItem ad) {
        this.container = container;
        this.ad = ad;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_UP counts, so each completed gesture records at most once and a cancelled
        // gesture records nothing.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            ((AdWebView) v).clicked = true;
            Alaska.getConversationModel().deviceInfo.recordAction(ad, AdAction
                    .Browsed, AdContext.Banner);
        }
        // Returning false leaves the event unconsumed, so the web view still handles the touch
        // itself.
        return false;
    }
}
