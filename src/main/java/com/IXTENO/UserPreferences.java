package com.IXTENO;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.IXTENO.util.ObservableValue;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Wrapper around Android's preferences interface which makes it easier to observe changes to preferences.
 *
 */
public final class UserPreferences {

    /**
     * Every read and write goes through this one SharedPreferences instance.
     */
    protected final SharedPreferences prefs;

    /**
     * Holds one Preference per key, created on first access, so every caller of a key shares one
     * cached value and its observers. A key must always be used with the same value type. The
     * casts are unchecked, so a mismatch fails only when the value is used.
     */
    protected final HashMap<String, Preference<?>> preferenceCache;

    public static final String defaultRingtoneUri = "file://" + Environment.getExternalStorageDirectory() + File.separator
            + Environment.DIRECTORY_RINGTONES + File.separator + "bbm_tone.wav";

    /**
     * Kept in a field because SharedPreferences holds registered listeners only weakly. A listener
     * held nowhere else could be collected and stop reloading the cache.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new PreferenceChangeListener(this);

    public UserPreferences(final SharedPreferences sharedPrefs, final Context context) {
        super();

        this.prefs = sharedPrefs;
        this.preferenceCache = new HashMap<String, Preference<?>>();

        this.prefs.registerOnSharedPreferenceChangeListener(this.preferenceListener);

        // The show_action_bar_with_keyboard_v2.0 key doubles as a first-run marker. Writing it in
        // the same editor makes this block run once. When it is absent, the other three keys are
        // overwritten even if they already hold values.
        if (!this.prefs.contains("show_action_bar_with_keyboard_v2.0")) {
            SharedPreferences.Editor prefEditor = this.prefs.edit();
            int density = context.getResources().getDisplayMetrics().densityDpi;

            // one-time settings
            prefEditor.putBoolean("show_action_bar_with_keyboard_v2.0", false);
            prefEditor.putBoolean("show_channels_intro_screen", true);
            prefEditor.putBoolean("show_channels_geolocation", true);
            prefEditor.putBoolean("allow_geolocation_collect", false);

            // apply() updates memory at once and writes to disk later, so reads right after this
            // already see the new values.
            prefEditor.apply();
        }
    }

    /**
     * The default counts only when the key is first cached. Later calls with another default get
     * the cached value, and reload keeps using the first default.
     */
    final ObservableValue<Boolean> getBooleanPref(final String key, final boolean defaultVal) {
        Preference<Boolean> pref = (Preference<Boolean>) this.preferenceCache.get(key);
        if (pref == null) {
            boolean value = this.prefs.getBoolean(key, defaultVal);
            pref = new BooleanPreference(this, Boolean.valueOf(value), key, defaultVal);
            this.preferenceCache.put(key, pref);
        }
        return pref;
    }

    /**
     * Keys read through here always default to 0.
     */
    private ObservableValue<Long> getLongPref(final String key) {
        Preference<Long> pref = (Preference<Long>) this.preferenceCache.get(key);
        if (pref == null) {
            long value = this.prefs.getLong(key, 0L);
            pref = new LongPreference(this, Long.valueOf(value), key);
            this.preferenceCache.put(key, pref);
        }
        return pref;
    }

    public final boolean isShowAvatars() {
        return getBooleanPref("ShowAvatatars", true).getValue().booleanValue();
    }

    public final boolean isNotificationsEnabled() {
        return getBooleanPref("notifications_enabled", true).getValue().booleanValue();
    }

    /**
     * Read straight from prefs on each call and never cached, so it has no observers. The default
     * ringtone path applies until a value is stored.
     */
    public final String getNotificationSoundUri() {
        return this.prefs.getString("notification_sound_uri", defaultRingtoneUri);
    }

    public final boolean isShowActionBarWithKeyboard() {
        return this.prefs.getBoolean("show_action_bar_with_keyboard_v2.0", false);
    }

    public final boolean isNotificationVibrateEnabled() {
        return getBooleanPref("notification_vibrate_enabled", false).getValue().booleanValue();
    }

    /**
     * Same caching as getBooleanPref, written out for int; the default is 0.
     */
    public final int getWhatsNewVersion() {
        Preference<Integer> pref = (Preference<Integer>) this.preferenceCache.get("whats_new_version");
        if (pref == null) {
            int value = this.prefs.getInt("whats_new_version", 0);
            pref = new IntPreference(this, Integer.valueOf(value), "whats_new_version");
            this.preferenceCache.put("whats_new_version", pref);
        }
        return pref.getValue().intValue();
    }

    public final boolean isNewInstall() {
        return getBooleanPref("new_install", false).getValue().booleanValue();
    }

    public final boolean hasShownPykAdd() {
        return getBooleanPref("has_shown_pyk_add", false).getValue().booleanValue();
    }

    public final boolean hasShownPykInvite() {
        return getBooleanPref("has_shown_pyk_invite", false).getValue().booleanValue();
    }

    public final boolean hasShownContactUpload() {
        // isIcebergUploadAllowed is consulted only when this key is first cached. A later change
        // to it does not alter this default.
        return getBooleanPref("has_shown_contact_upload", isIcebergUploadAllowed()).getValue().booleanValue();
    }

    public final boolean isNotificationPingVibrateEnabled() {
        return getBooleanPref("notification_ping_vibrate_enabled", true).getValue().booleanValue();
    }

    public final int getNotificationLedColour() {
        return this.prefs.getInt("notification_led_colour", 0);
    }

    public final boolean isShowOngoingNotificationExplanation() {
        return getBooleanPref("show_ongoing_notification_explanation", true).getValue().booleanValue();
    }

    public final boolean isShowChannelsIntroScreen() {
        return getBooleanPref("show_channels_intro_screen", true).getValue().booleanValue();
    }

    public final boolean isShowChannelsGeolocation() {
        return getBooleanPref("show_channels_geolocation", true).getValue().booleanValue();
    }

    public final boolean isAllowGeolocationCollect() {
        return getBooleanPref("allow_geolocation_collect", false).getValue().booleanValue();
    }

    /**
     * @return true if uploading iceberg data is allowed
     */
    public final boolean isIcebergUploadAllowed() {
        // The key must stay exactly as written; any other spelling reads a different entry and
        // loses stored values.
        return getBooleanPref("icerberg_upload_allowed", false).getValue().booleanValue();
    }

    /**
     * @return time stamp of setting 'sixty days channel'. default to 0 if never set the value
     */
    public final long getChannelSixtyDaysTimeStamp() {
        return this.prefs.getLong("channel_sixty_days_time_stamp", 0L);
    }

    /**
     * @return time stamp of setting 'three days channel'. default to 0 if never set the value
     */
    public final long getChannelThreeDaysTimeStamp() {
        return this.prefs.getLong("channel_three_days_time_stamp", 0L);
    }

    /**
     * @return true if channel should show promotion
     */
    public final boolean isChannelShowPromotion() {
        return getBooleanPref("channel_show_promotion", false).getValue().booleanValue();
    }

    /***
     * @return true if the keyboard should be shown when entering a conversation.
     */
    public final boolean isKeyboardAlwaysShowOnEnterConversation() {
        return getBooleanPref("keyboard_always_show_on_enter_conversation", true).getValue().booleanValue();
    }

    /**
     * @return true if channel posts show their timestamps
     */
    public final boolean isTimestampsEnabled() {
        return getBooleanPref("show_timestamps", true).getValue().booleanValue();
    }

    /**
     * @return true if the contact list offers the find-more entry
     */
    public final boolean isFindMoreEnabled() {
        return getBooleanPref("find_more_enabled", true).getValue().booleanValue();
    }

    /***
     * @return true if sending timed messages is allowed
     */
    public final boolean isAllowTimedMessage() {
        return getBooleanPref("allow_timed_message", true).getValue().booleanValue();
    }

    /**
     * @return true if the user has already been asked to set an avatar for the first time
     */
    public final boolean hasSuggestedFirstTimeSetAvatar() {
        return getBooleanPref("has_suggested_first_time_set_avatar", false).getValue().booleanValue();
    }

    /**
     * Marks the state <tt>has_suggested_first_time_set_avatar</tt> as 'TRUE'.
     */
    public final void markSuggestedFirstTimeSetAvatar() {
        // commit() writes synchronously and its result is ignored. The change listener then
        // reloads any cached Preference for this key, so observers still hear of the write.
        this.prefs.edit().putBoolean("has_suggested_first_time_set_avatar", true).commit();
    }

    /**
     * @return true if the install attribution has been recorded
     */
    public final boolean isInstallAttribution() {
        return this.prefs.getBoolean("install_attribution", false);
    }

    /**
     * Records that the install attribution is done.
     */
    public final void setInstallAttribution() {
        this.prefs.edit().putBoolean("install_attribution", true).commit();
    }

    /**
     * @return true if the registration attribution has been recorded
     */
    public final boolean isRegistrationAttribution() {
        return this.prefs.getBoolean("registration_attribution", false);
    }

    /**
     * Records that the registration attribution is done.
     */
    public final void setRegistrationAttribution() {
        this.prefs.edit().putBoolean("registration_attribution", true).commit();
    }

    /**
     * @return true if the new user attribution has been recorded
     */
    public final boolean isNewUserAttribution() {
        return this.prefs.getBoolean("new_user_attribution", false);
    }

    /**
     * Records that the new user attribution is done.
     */
    public final void setNewUserAttribution() {
        this.prefs.edit().putBoolean("new_user_attribution", true).commit();
    }

    /**
     * Sets the last timestamp that the "Ad missed insert opportunity" event is detected.
     *
     * @param timestamp
     *            the last occurred timestamp
     */
    public final void setLastAdMissedInsertOpportunityTimestamp(final long timestamp) {
        this.prefs.edit().putLong("last_ad_missed_insert_opportunity_timestamp", timestamp).commit();
    }

    /**
     * @return the last timestamp that "Ad missed insert opportunity" event was detected. default to 0 if never happen
     */
    public final long getLastAdMissedInsertOpportunityTimestamp() {
        return this.prefs.getLong("last_ad_missed_insert_opportunity_timestamp", 0L);
    }

    /**
     * @return the latest set of featured channel URIs
     */
    public final Set<String> getUpdateFeaturedChannelUris() {
        // A new empty set on each call. It becomes the default only if the key is first cached
        // here.
        Set<String> defaultValue = new HashSet<>();

        Preference<Set<String>> pref = (Preference<Set<String>>) this.preferenceCache
                .get("update_featured_channel_uris");
        if (pref == null) {
            // The set returned by getStringSet must not be modified, so callers should copy it
            // before changing it.
            Set<String> value = this.prefs.getStringSet("update_featured_channel_uris", defaultValue);
            pref = new StringSetPreference(this, value, "update_featured_channel_uris", defaultValue);
            this.preferenceCache.put("update_featured_channel_uris", pref);
        }
        return pref.getValue();
    }

    /**
     * Set the latest set featured channel URIs
     *
     * @param featuredChannelUris
     *            the list of featured URIs
     */
    public final void setUpdateFeaturedChannelUris(final Set<String> featuredChannelUris) {
        // The set is stored as given. The change listener refreshes the cached value afterwards.
        this.prefs.edit().putStringSet("update_featured_channel_uris", featuredChannelUris).commit();
    }

    /**
     * @return the timestamp of the last run that inserted featured channels
     */
    public final long getUpdateFeaturedChannelLastInsertingTimestamp() {
        return getLongPref("update_featured_channel_last_inserting_timestamp").getValue().longValue();
    }

    /**
     * Sets the timestamp of the last run that inserted featured channels
     *
     * @param timestamp
     *            the last occurred timestamp
     */
    public final void setUpdateFeaturedChannelLastInsertingTimestamp(final long timestamp) {
        this.prefs.edit().putLong("update_featured_channel_last_inserting_timestamp", timestamp).commit();
    }

    /**
     * @return the timestamp of the last run that updated featured channels
     */
    public final long getUpdateFeaturedChannelLastUpdatedTimestamp() {
        return getLongPref("update_featured_channel_last_updated_timestamp").getValue().longValue();
    }

    /**
     * Sets the timestamp of the last run that updated featured channels
     *
     * @param timestamp
     *            the last occurred timestamp
     */
    public final void setUpdateFeaturedChannelLastUpdatedTimestamp(final long timestamp) {
        this.prefs.edit().putLong("update_featured_channel_last_updated_timestamp", timestamp).commit();
    }

    public final boolean isNeedToWipeCfg() {
        // Read directly, not cached, so this has no observers.
        return this.prefs.getBoolean("need_to_wipe_cfg", false);
    }

    public final void clearNeedToWipeCfg() {
        this.prefs.edit().putBoolean("need_to_wipe_cfg", false).commit();
    }

}
