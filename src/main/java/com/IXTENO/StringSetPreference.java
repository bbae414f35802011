/*
 * Binds one string-set key in the owner's SharedPreferences to a cached observable value, writing
 * through persist and re-reading through reload.
 */
package com.IXTENO;

import java.util.Set;

final class StringSetPreference extends Preference<Set<String>> {

    final UserPreferences userPreferences;
    final String key;
    final Set defaultValue;

    StringSetPreference(final UserPreferences userPreferences, final Set<String> value, final String key,
            final Set<String> defaultValue) {
        super(userPreferences, value);
        this.userPreferences = userPreferences;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    @Override
    public final boolean persist(Set<String> newValue) {
        return this.userPreferences.prefs.edit().putStringSet(this.key, newValue).commit();
    }

    @Override
    protected final void reload() {
        // When the key is absent, getStringSet hands back the defaultValue set itself, so the
        // cached value becomes that same instance.
        updateValue(this.userPreferences.prefs.getStringSet(this.key, this.defaultValue));
    }
}
