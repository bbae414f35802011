/*
 * A tappable text span that logs the tap and then opens the invite flow for the URL it was built
 * with.
 */
package com.IXTENO.util;

import android.app.Activity;
import android.content.Context;
import android.text.style.ClickableSpan;
import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.invite.InviteManager;

final class ActivityLinkSpan extends ClickableSpan {
    final Context context;
    final String url;

    ActivityLinkSpan(final Context context, final String url) {
        super();
        this.context = context;
        this.url = url;
    }

    @Override
    public final void onClick(final View widget) {
        BbmLog.logGestureEvent("clickableSpan clicked", LinkifyUtil.class);
        // Throws ClassCastException unless the span was created with an Activity context.
        InviteManager.openInviteForPin((Activity) this.context, this.url);
    }
}
