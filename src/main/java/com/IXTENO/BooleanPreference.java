/*
 * Binds one boolean key in the owner's SharedPreferences to a cached observable value, writing
 * through persist and re-reading through reload with the stored default.
 */
package com.IXTENO;

final class BooleanPreference extends Preference<Boolean> {
    final UserPreferences userPreferences;
    final String key;
    final boolean defaultValue;

    BooleanPreference(final UserPreferences userPreferences, final Boolean value, final String key,
            final boolean defaultValue) {
        super(userPreferences, value);
        this.userPreferences = userPreferences;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    @Override
    public final boolean persist(Boolean newValue) {
        // commit() writes at once and returns false on failure, and Preference.set then keeps the
        // old value.
        return this.userPreferences.prefs.edit().putBoolean(this.key, newValue.booleanValue()).commit();
    }

    @Override
    protected final void reload() {
        updateValue(this.userPreferences.prefs.getBoolean(this.key, this.defaultValue));
    }
}
