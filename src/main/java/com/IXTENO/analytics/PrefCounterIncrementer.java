/*
 * Runnable that adds one to an int stored under key in the app's default SharedPreferences. For
 * example, a stored 4 becomes 5, and an absent key becomes 1 because getInt defaults to 0.
 */
package com.IXTENO.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

final class PrefCounterIncrementer implements Runnable
{
    final Context context;
    final String key;
    final UsageTracker tracker;
    
    PrefCounterIncrementer(final UsageTracker tracker, final Context context, final String key) {
        this.tracker = tracker;
        this.context = context;
        this.key = key;
    }
    
    @Override
    public final void run() {
        final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        final SharedPreferences.Editor edit = defaultSharedPreferences.edit();
        try {
            // getInt throws ClassCastException if the key holds a non-int value. The empty catch
            // leaves that value untouched. Runs on the same key must not overlap, because the read
            // and the write are separate steps.
            edit.putInt(this.key, defaultSharedPreferences.getInt(this.key, 0) + 1);
            edit.apply();
        }
        catch (ClassCastException ex) {}
    }
}
