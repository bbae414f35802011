/*
 * Shows a sticker pack thumbnail in a popup centred at the bottom of the pager, and hides it
 * again. The popup and its ImageView are created lazily and kept on the pager as popupWindow and
 * pendingImage, so later previews reuse them. hidePreview needs showPreview to have run first,
 * since it dereferences both.
 */
package com.IXTENO.ui;

import android.net.Uri;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.IXTENO.R;
import com.IXTENO.model.StickerPack;

/**
 * Shows and hides the sticker preview popup for sticker picker views.
 *
 */
final class StickerPreviewListener implements PreviewLayoutSizer {

    final EmoticonStickerPager pager;
    final int size;
    final int offset;

    StickerPreviewListener(final EmoticonStickerPager pager, final int size, final int offset) {
        this.pager = pager;
        this.size = size;
        this.offset = offset;
    }

    @Override
    // Show the existing popup if created, otherwise create it on demand
    public void showPreview(final StickerPack pack) {
        final Uri uri = Uri.parse(pack.thumbnailUrl);

        // Both are rebuilt if either is missing, twice as wide as size and size tall, e.g. 200x100
        // for size 100.
        if (pager.popupWindow == null || pager.pendingImage == null) {
            pager.pendingImage = new ImageView(pager.getContext());
            pager.pendingImage.setLayoutParams(new LinearLayout.LayoutParams(size * 2, size));
            pager.pendingImage.setScaleType(ImageView.ScaleType.FIT_CENTER);

            pager.popupWindow = new PopupWindow(pager.pendingImage, size * 2, size);
            pager.popupWindow.setAnimationStyle(R.style.StickerPreviewAnimation);
        }

        pager.imageWorker.loadImage(uri.toString(), pager.pendingImage);
        pager.popupWindow.showAtLocation(pager, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, offset);
    }

    @Override
    public void hidePreview() {
        // Dismiss the preview and release its image
        pager.popupWindow.dismiss();
        // Clearing the drawable releases the loaded image while the popup is hidden.
        pager.pendingImage.setImageDrawable(null);
    }

}
