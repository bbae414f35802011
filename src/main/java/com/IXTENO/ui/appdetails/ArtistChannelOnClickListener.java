package com.IXTENO.ui.appdetails;

import android.view.View;

import com.IXTENO.BbmLog;

final class ArtistChannelOnClickListener implements View.OnClickListener {
    final StickerDetailFragment details;
    final String channelId;

    ArtistChannelOnClickListener(StickerDetailFragment stickerDetailFragment, String channelId) {
        this.details = stickerDetailFragment;
        this.channelId = channelId;
    }

    @Override
    public final void onClick(View view) {
        BbmLog.logGestureEvent("Artist Channel button clicked", StickerDetailFragment.class);
        StickerDetailFragment.openLink(this.details, "bbmi:///" + this.channelId);
    }
}
