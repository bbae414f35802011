/*
 * Checks UserPreferences' cached observable preferences against a SharedPreferences file named
 * test. Writes made through set reach the file, writes made directly on the file reach the cached
 * value and its observers, and the typed getters and setters keep to their own keys. The counter
 * observer and the notified count are fresh for each test, because JUnit builds a new instance per
 * test.
 */
package com.IXTENO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.IXTENO.async.Observer;
import com.IXTENO.util.ObservableValue;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Cached preferences write through to SharedPreferences and follow writes made past them.
 */
@RunWith(RobolectricTestRunner.class)
public class UserPreferencesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences("test", Context.MODE_PRIVATE);
    private final UserPreferences settings = new UserPreferences(prefs, context);
    private final AtomicInteger notified = new AtomicInteger();
    private final Observer counter = new Observer() {
        @Override
        public void onChange() {
            notified.incrementAndGet();
        }
    };

    @Test
    public void booleanPreferenceWritesThroughAndNotifiesOnlyOnChange() {
        ObservableValue<Boolean> pref = settings.getBooleanPref("flag", false);
        // A second request for the same key returns the cached object, even with another default.
        assertSame(pref, settings.getBooleanPref("flag", true));
        pref.addObserver(counter);

        pref.set(Boolean.TRUE);
        assertTrue(prefs.getBoolean("flag", false));
        assertTrue(pref.getValue());
        int afterSet = notified.get();
        // At least one notice is required, not exactly one; setting the same value again below
        // must add none.
        assertTrue(afterSet >= 1);

        pref.set(Boolean.TRUE);
        assertEquals(afterSet, notified.get());
    }

    @Test
    public void cachedPreferenceReloadsWhenItsKeyIsWrittenElsewhere() {
        assertFalse(settings.hasSuggestedFirstTimeSetAvatar());
        settings.markSuggestedFirstTimeSetAvatar();
        assertTrue(settings.hasSuggestedFirstTimeSetAvatar());

        ObservableValue<Boolean> pref = settings.getBooleanPref("other", false);
        pref.addObserver(counter);
        // commit goes straight to SharedPreferences, past UserPreferences, so the single notice
        // comes from the cached preference following the file.
        prefs.edit().putBoolean("other", true).commit();
        assertTrue(pref.getValue());
        assertEquals(1, notified.get());
    }

    @Test
    public void longAndStringSetPreferencesReloadTheirOwnTypeAfterAWrite() {
        assertEquals(0L, settings.getUpdateFeaturedChannelLastInsertingTimestamp());
        assertTrue(settings.getUpdateFeaturedChannelUris().isEmpty());

        settings.setUpdateFeaturedChannelLastInsertingTimestamp(1234L);
        settings.setUpdateFeaturedChannelUris(Collections.singleton("bbmpim://channel/C0001"));

        assertEquals(1234L, settings.getUpdateFeaturedChannelLastInsertingTimestamp());
        assertEquals(Collections.singleton("bbmpim://channel/C0001"), settings.getUpdateFeaturedChannelUris());
        // The untouched last-updated timestamp keeps its default 0, so the two timestamp setters
        // write different keys.
        assertEquals(0L, settings.getUpdateFeaturedChannelLastUpdatedTimestamp());
    }
}
