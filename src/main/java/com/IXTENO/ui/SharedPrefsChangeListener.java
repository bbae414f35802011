package com.IXTENO.ui;

import android.content.SharedPreferences;

/**
 * Listener for changes to shared preferences, in this case particularly about the shop splat.
 *
 */
final class SharedPrefsChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    final EmoticonStickerPager pager;

    SharedPrefsChangeListener(final EmoticonStickerPager pager) {
        this.pager = pager;
    }

    @Override
    public void onSharedPreferenceChanged(final SharedPreferences preferences, final String key) {
        // Comparing constant-first keeps a null key from throwing; only the two store time keys
        // refresh the splat.
        if ("store_last_viewed_time".equals(key) || "store_newest_publish_time".equals(key)) {
            pager.updateShopSplat();
        }
    }
}
