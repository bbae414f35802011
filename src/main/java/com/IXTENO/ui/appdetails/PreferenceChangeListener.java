/*
 * Reloads the sticker store's packs whenever the "stickers_newest_publish_time" preference
 * changes; changes to any other key are ignored.
 */
package com.IXTENO.ui.appdetails;

import android.content.SharedPreferences;

final class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    final StickerStoreFragment fragment;

    PreferenceChangeListener(StickerStoreFragment stickerStoreFragment) {
        this.fragment = stickerStoreFragment;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Calling equals on the literal also copes with a null key, which simply does not match.
        if ("stickers_newest_publish_time".equals(key)) {
            this.fragment.loadPacks();
        }
    }
}
