/*
 * Opens the full-size view for a tapped grid item and shows its promotion, using the item's first
 * image when there is one.
 */
package com.IXTENO.ui.appdetails;

import android.text.TextUtils;
import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.catalog.Image;
import com.IXTENO.catalog.Wallpaper;

import java.util.List;

final class StickerItemOnClickListener implements View.OnClickListener {
    final StickerDetailFragment details;
    final Wallpaper item;

    StickerItemOnClickListener(StickerDetailFragment stickerDetailFragment, Wallpaper wallpaper) {
        this.details = stickerDetailFragment;
        this.item = wallpaper;
    }

    @Override
    public final void onClick(View view) {
        BbmLog.logGestureEvent("Grid item clicked", StickerDetailFragment.class);
        List<Image> list = this.item.images;
        Image image = (list == null || list.isEmpty()) ? null : list.get(0);
        // Falls back to the thumbnail URL when there is no image or its URL is empty; for example,
        // a first image with an empty url shows the item's thumbnailUrl.
        String str = (image == null || TextUtils.isEmpty(image.url)) ? this.item.thumbnailUrl : image.url;
        StickerDetailFragment.showStickerDetail(this.details, str);
        // The promo link is null when there is no image, while the item id is always passed.
        this.details.showPromo(image != null ? image.link : null, this.item.id);
    }
}
