/*
 * Performs the same increment as PrefCounterIncrementer, statement for statement. It reads the int
 * under key from the default SharedPreferences, adds one and applies it, so an absent key becomes
 * 1.
 */
package com.IXTENO.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

final class PrefCounterIncrementerAlt implements Runnable
{
    final Context context;
    final String key;
    final UsageTracker tracker;
    
    PrefCounterIncrementerAlt(final UsageTracker tracker, final Context context, final String key) {
        this.tracker = tracker;
        this.context = context;
        this.key = key;
    }
    
    @Override
    public final void run() {
        final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        final SharedPreferences.Editor edit = defaultSharedPreferences.edit();
        try {
            // A non-int value under the key makes getInt throw ClassCastException, and the catch
            // leaves the stored value as it was. apply() writes asynchronously, so a read made
            // right after may still see the old count.
            edit.putInt(this.key, defaultSharedPreferences.getInt(this.key, 0) + 1);
            edit.apply();
        }
        catch (ClassCastException ex) {}
    }
}
