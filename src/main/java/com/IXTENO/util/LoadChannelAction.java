/*
 * A Condition that looks up an ad by channelUri and records it as loaded and removable in a banner
 * context once its consent state is known.
 */
package com.IXTENO.util;

import com.IXTENO.Alaska;
import com.IXTENO.ads.AdAction;
import com.IXTENO.ads.AdContext;
import com.IXTENO.ads.AdItem;
import com.IXTENO.async.Condition;

final class LoadChannelAction implements Condition
{
    final String channelUri;
    final WebViewPool owner;
    
    LoadChannelAction(final WebViewPool owner, final String channelUri) {
        this.owner = owner;
        this.channelUri = channelUri;
    }
    
    @Override
    public final boolean check() {
        boolean f = true;
        final AdItem b = Alaska.getConversationModel().getAdById(this.channelUri);
        // MAYBE gives false and records nothing, NO gives true without recording, and YES records
        // and then gives true.
        if (b.consentState == TriState.MAYBE) {
            f = false;
        }
        else if (b.consentState != TriState.NO) {
            Alaska.getConversationModel().deviceInfo.recordAction(b, AdAction.LoadedAndRemovable, AdContext.Banner);
        }
        return f;
    }
}
