package com.IXTENO;

final class IntPreference extends Preference<Integer> {
    final UserPreferences owner3;
    final String key;
    final int defaultValue;

    /**
     * The default is fixed at 0, matching the read in getWhatsNewVersion.
     */
    IntPreference(final UserPreferences owner3, final Integer value, final String key) {
        super(owner3, value);
        this.owner3 = owner3;
        this.key = key;
        this.defaultValue = 0;
    }

    @Override
    public final boolean persist(Integer newValue) {
        // A null newValue throws NullPointerException when unboxed, before anything is written.
        return this.owner3.prefs.edit().putInt(this.key, newValue.intValue()).commit();
    }

    @Override
    protected final void reload() {
        updateValue(this.owner3.prefs.getInt(this.key, this.defaultValue));
    }
}
