/*
 * A tappable text span that logs the tap and then joins a channel. The channel URI comes from
 * ChannelHelper.exUri for the stored pin, and ActiveText is recorded as the subscribe reason.
 */
package com.IXTENO.util;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.model.ChannelSubscribeReason;

final class PinPatternLinkSpan extends ClickableSpan {
    final Context context;
    final String pin;

    PinPatternLinkSpan(final Context context, final String pin) {
        super();
        this.context = context;
        this.pin = pin;
    }

    @Override
    public final void onClick(final View widget) {
        BbmLog.logGestureEvent("pinPattern clickableSpan clicked", LinkifyUtil.class);
        ChannelHelper.joinChannel(this.context, ChannelHelper.exUri(this.pin), com.google.common.base.Optional.of(ChannelSubscribeReason.ActiveText));
    }
}
