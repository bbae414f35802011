package com.IXTENO;

final class LongPreference extends Preference<Long> {
    final UserPreferences owner4;
    final String key;
    final long defaultValue;

    /**
     * The default is fixed at 0, matching the read in getLongPref.
     */
    LongPreference(final UserPreferences owner4, final Long value, final String key) {
        super(owner4, value);
        this.owner4 = owner4;
        this.key = key;
        this.defaultValue = 0L;
    }

    @Override
    public final boolean persist(Long newValue) {
        // A null newValue throws NullPointerException when unboxed, before anything is written.
        return this.owner4.prefs.edit().putLong(this.key, newValue.longValue()).commit();
    }

    @Override
    protected final void reload() {
        updateValue(this.owner4.prefs.getLong(this.key, this.defaultValue));
    }
}
