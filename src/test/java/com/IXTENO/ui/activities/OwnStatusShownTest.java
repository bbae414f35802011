package com.IXTENO.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.IXTENO.R;
import com.IXTENO.ServiceAlaska;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A status message typed on the own profile goes to the core; once the core's answer is back, the
 * own profile still shows it and the main screen's action bar shows it as the status line. The
 * status spinner offers the core's statuses, and choosing Busy makes the own status Busy.
 */
@RunWith(RobolectricTestRunner.class)
public class OwnStatusShownTest {

    /** Runs BbmService, which the app started, so that requests reach the core. */
    @Before
    public void startServices() throws Exception {
        ServiceAlaska.runStartedServices(RuntimeEnvironment.getApplication());
    }

    @Test
    public void changedStatusShowsOnProfileAndMainBar() throws Exception {
        OwnProfileActivity profile = Robolectric.buildActivity(OwnProfileActivity.class).setup().get();
        EditText mood = (EditText) profile.findViewById(R.id.own_profile_mood);
        mood.setText("Out for lunch");
        mood.onEditorAction(EditorInfo.IME_ACTION_DONE);
        ServiceAlaska.awaitCore();

        OwnProfileActivity reopened = Robolectric.buildActivity(OwnProfileActivity.class).setup().get();
        ServiceAlaska.awaitCore();
        assertEquals("Out for lunch",
                ((EditText) reopened.findViewById(R.id.own_profile_mood)).getText().toString());

        // A new user has no chats or contacts, so the main screen would open on the invites tab,
        // whose bar is the add-contacts bar; the chats tab shows the own status bar.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()
                .putExtra("active_section", R.id.slide_menu_item_main_chats)).setup().get();
        ServiceAlaska.awaitCore();
        TextView statusLine = (TextView) main.getActionBar().getCustomView()
                .findViewById(R.id.actionbar_status_message);
        assertEquals("Out for lunch", statusLine.getText().toString());
    }

    @Test
    public void statusSpinnerOffersTheCoresStatusesAndBusyShows() throws Exception {
        OwnProfileActivity profile = Robolectric.buildActivity(OwnProfileActivity.class).setup().get();
        ServiceAlaska.awaitCore();
        Spinner spinner = (Spinner) profile.findViewById(R.id.own_profile_status_spinner);
        // The spinner is laid out on the profile page, below the PIN rows, where the user scrolls to it.
        assertTrue(spinner.getHeight() > 0);
        assertEquals(3, spinner.getAdapter().getCount());
        assertEquals(profile.getString(R.string.main_status_busy), spinner.getAdapter().getItem(1));

        spinner.setSelection(1);
        profile.saveProfileName();
        ServiceAlaska.awaitCore();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()
                .putExtra("active_section", R.id.slide_menu_item_main_chats)).setup().get();
        ServiceAlaska.awaitCore();
        TextView statusLine = (TextView) main.getActionBar().getCustomView()
                .findViewById(R.id.actionbar_status_message);
        assertEquals(profile.getString(R.string.main_status_busy), statusLine.getText().toString());
    }
}
