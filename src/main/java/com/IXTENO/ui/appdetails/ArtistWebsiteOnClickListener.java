/*
 * Handles a tap on the artist web site button by logging the gesture and passing the stored URL to
 * the detail fragment's link opener.
 */
package com.IXTENO.ui.appdetails;

import android.view.View;

import com.IXTENO.BbmLog;

final class ArtistWebsiteOnClickListener implements View.OnClickListener {
    final StickerDetailFragment details;
    final String url;

    ArtistWebsiteOnClickListener(StickerDetailFragment stickerDetailFragment, String url) {
        this.details = stickerDetailFragment;
        this.url = url;
    }

    @Override
    public final void onClick(View view) {
        BbmLog.logGestureEvent("Artist Web Site button clicked", StickerDetailFragment.class);
        // Unlike the channel listener, the URL is passed as given, with no prefix added.
        StickerDetailFragment.openLink(this.details, this.url);
    }
}
