package com.IXTENO.ui;

import android.text.TextUtils;

import com.IXTENO.model.ImageResult;

/**
 * Shows a sticker tile's left wingman image. The first pack bound to a view slides it up; later
 * binds show the image at once.
 */
final class LeftImageCallback implements ImageLoadCallback {
    final StickerItemView view;
    final boolean animate;

    LeftImageCallback(StickerItemView view, boolean animate) {
        this.view = view;
        this.animate = animate;
    }

    @Override
    public void onImageLoaded(ImageResult result, String url) {
        // A result for a URL the view no longer shows is dropped.
        if (!TextUtils.equals(url, view.wingmanLeftUrl)) {
            return;
        }
        if (result == null) {
            view.wingmanLeftView.setImageDrawable(null);
        } else if (animate) {
            StickerItemView.showWingman(view, result.drawable, view.wingmanLeftView);
        } else {
            view.wingmanLeftView.setImageDrawable(result.drawable);
        }
    }
}
