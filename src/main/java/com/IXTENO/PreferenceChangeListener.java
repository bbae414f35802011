/*
 * Routes SharedPreferences change callbacks to the cached Preference for the changed key, which
 * re-reads it.
 */
package com.IXTENO;

import android.content.SharedPreferences;

/**
 * Reloads the cached preference whose key has changed.
 */
final class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    final UserPreferences owner;

    PreferenceChangeListener(final UserPreferences owner) {
        this.owner = owner;
    }

    @Override
    public final void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {
        Preference<?> pref = this.owner.preferenceCache.get(key);
        // Keys never read through a caching getter have no entry, so their changes are ignored.
        if (pref != null) {
            pref.reload();
        }
    }
}
