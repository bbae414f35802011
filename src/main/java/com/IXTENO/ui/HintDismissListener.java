package com.IXTENO.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.IXTENO.Alaska;

/**
 * Listens to clicks on the hint view for previewing stickers.
 *
 */
final class HintDismissListener implements View.OnClickListener {

    final EmoticonStickerPager pager;

    HintDismissListener(final EmoticonStickerPager pager) {
        this.pager = pager;
    }

    @Override
    public void onClick(View view) {
        // The preview popup and its image exist only once a sticker has been previewed.
        if (pager.popupWindow != null) {
            pager.popupWindow.dismiss();
        }
        pager.previewHint.setVisibility(View.GONE);
        if (pager.pendingImage != null) {
            pager.pendingImage.setImageDrawable(null);
        }

        // Remember that the user has acknowledged the hint, don't show it again
        final SharedPreferences preferences = Alaska.getPreferences();
        final SharedPreferences.Editor editor = preferences.edit();
        // apply() writes the flag asynchronously; the hint is hidden on screen either way.
        editor.putBoolean("stickers_preview_show_hint", false);
        editor.apply();
    }
}
