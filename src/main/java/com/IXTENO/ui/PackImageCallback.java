package com.IXTENO.ui;

import android.text.TextUtils;

import com.IXTENO.model.ImageResult;

/**
 * Shows a sticker tile's hero image. The first pack bound to a view drops in with the bounce;
 * later binds show the image at once.
 */
final class PackImageCallback implements ImageLoadCallback {
    final StickerItemView view;
    final boolean animate;

    PackImageCallback(StickerItemView view, boolean animate) {
        this.view = view;
        this.animate = animate;
    }

    @Override
    public void onImageLoaded(ImageResult result, String url) {
        // A result for a URL the view no longer shows is dropped.
        if (!TextUtils.equals(url, view.heroUrl)) {
            return;
        }
        if (result == null) {
            view.heroView.setImageDrawable(null);
        } else if (animate) {
            StickerItemView.showHero(view, result.drawable);
        } else {
            view.heroView.setImageDrawable(result.drawable);
        }
    }
}
