/*
 * Binds one long key in the owner's SharedPreferences to a cached observable value, writing
 * through persist and re-reading through reload.
 */
package com.IXTENO;

final class LongPreference extends Preference<Long> {
    final UserPreferences userPreferences;
    final String key;
    final long defaultValue;

    LongPreference(final UserPreferences userPreferences, final Long value, final String key) {
        super(userPreferences, value);
        this.userPreferences = userPreferences;
        this.key = key;
        // Fixed at 0, the same default getLongPref uses for its first read, so a removed key
        // reloads to 0.
        this.defaultValue = 0L;
    }

    @Override
    public final boolean persist(Long newValue) {
        return this.userPreferences.prefs.edit().putLong(this.key, newValue.longValue()).commit();
    }

    @Override
    protected final void reload() {
        updateValue(this.userPreferences.prefs.getLong(this.key, this.defaultValue));
    }
}
