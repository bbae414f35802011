/*
 * Clickable span that, when tapped, logs the gesture and passes its stored context and url string
 * unchanged to MainActivity.startChat.
 */
package com.IXTENO.util;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.ui.activities.MainActivity;

final class ContactSpan extends ClickableSpan {
    final Context context;
    final String url;

    ContactSpan(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    public final void onClick(View widget) {
        BbmLog.logGestureEvent("hasContact clickableSpan clicked", LinkifyUtil.class);
        MainActivity.startChat(this.context, url);
    }
}
