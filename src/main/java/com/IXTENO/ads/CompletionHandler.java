/*
 * Finishes an IP lookup for the tracker: after the parent listener's own handling, a non-blank
 * address is copied onto the pending request, and that request is executed whether or not an
 * address arrived.
 */
package com.IXTENO.ads;

import com.IXTENO.util.StringUtil;

public final class CompletionHandler extends AttributionIpListener {
    final AdsModel tracker;

    public CompletionHandler(AdsModel tracker) {
        super(tracker);
        this.tracker = tracker;
    }

    @Override
    public final void onComplete(String ipAddress) {
        super.onComplete(ipAddress);
        if (!StringUtil.isBlank(ipAddress)) {
            this.tracker.pendingPostRequest.ipAddress = ipAddress;
        }
        this.tracker.pendingPostRequest.execute(new Void[0]);
    }
}
