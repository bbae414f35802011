/*
 * Binds one int key in the owner's SharedPreferences to a cached observable value, writing through
 * persist and re-reading through reload.
 */
package com.IXTENO;

final class IntPreference extends Preference<Integer> {
    final UserPreferences userPreferences;
    final String key;
    final int defaultValue;

    IntPreference(final UserPreferences userPreferences, final Integer value, final String key) {
        super(userPreferences, value);
        this.userPreferences = userPreferences;
        this.key = key;
        // Fixed at 0, the same default getWhatsNewVersion uses for its first read, so a removed
        // key reloads to 0.
        this.defaultValue = 0;
    }

    @Override
    public final boolean persist(Integer newValue) {
        return this.userPreferences.prefs.edit().putInt(this.key, newValue.intValue()).commit();
    }

    @Override
    protected final void reload() {
        updateValue(this.userPreferences.prefs.getInt(this.key, this.defaultValue));
    }
}
