package com.IXTENO.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.ServiceAlaska;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * A setting toggled on the settings screen is written to the preferences and is still set when
 * the screen is opened again.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void toggledSettingPersistsAcrossScreens() {
        ActivityController<SettingsActivity> first = Robolectric.buildActivity(SettingsActivity.class).setup();
        Switch timed = (Switch) first.get().findViewById(R.id.switch_timed_message);
        boolean before = timed.isChecked();
        timed.performClick();
        first.pause().stop().destroy();

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(first.get().getApplicationContext());
        assertTrue(preferences.contains("allow_timed_message"));
        assertFalse(before == preferences.getBoolean("allow_timed_message", before));

        SettingsActivity second = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Switch reopened = (Switch) second.findViewById(R.id.switch_timed_message);
        assertFalse(before == reopened.isChecked());
    }

    /**
     * The legal and blocked-contacts rows are on screen and open their screens when tapped; the
     * blocked-contacts screen names its two lists.
     */
    @Test
    public void legalAndBlockedContactsOpenFromSettings() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(settings.findViewById(R.id.settings_legal_button).getHeight() > 0);
        settings.findViewById(R.id.settings_legal_button).performClick();
        assertEquals(LegalActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.settings_blocked_contacts_button).performClick();
        BlockedContactsActivity blocked = Robolectric.buildActivity(BlockedContactsActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        assertEquals(blocked.getString(R.string.invites),
                ((TextView) blocked.findViewById(R.id.optionLeftText)).getText().toString());
        assertEquals(blocked.getString(R.string.updates),
                ((TextView) blocked.findViewById(R.id.optionRightText)).getText().toString());
    }

    /**
     * Turning chat history off takes effect at once; turning it back on asks first, in a dialog
     * that shows its warning and no input field, and Continue keeps history again.
     */
    @Test
    public void chatHistoryIsTurnedBackOnAfterItsWarning() throws Exception {
        ServiceAlaska.runStartedServices(RuntimeEnvironment.getApplication());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ServiceAlaska.awaitCore();
        Switch history = (Switch) settings.findViewById(R.id.switch_chat_history);
        history.performClick();
        ServiceAlaska.awaitCore();
        assertFalse(Alaska.getMessageModel().isKeepChatHistory());

        history.performClick();
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.findViewById(R.id.dialog_info_first_line).isShown());
        assertFalse(warning.findViewById(R.id.dialog_input_value).isShown());
        warning.findViewById(R.id.dialog_right_button).performClick();
        ServiceAlaska.awaitCore();
        assertTrue(Alaska.getMessageModel().isKeepChatHistory());
    }

    /** Turning the status bar notification off shows the warning that says what that risks. */
    @Test
    public void stickyNotificationOffShowsItsWarning() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.switch_sticky_notification).performClick();
        TextView warning = (TextView) settings.findViewById(R.id.text_sticky_notification_warning);
        assertTrue(warning.isShown() && warning.getText().length() > 0);
    }

    /** The footer's back action is on screen and closes settings. */
    @Test
    public void footerBackClosesSettings() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        View back = settings.findViewById(R.id.back_action);
        assertTrue(back.isShown() && back.getWidth() > 0);
        back.performClick();
        assertTrue(settings.isFinishing());
    }
}
