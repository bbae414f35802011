package com.IXTENO.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.ServiceAlaska;
import com.IXTENO.model.NoOpRequest;

import java.util.Collections;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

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

    /**
     * With the custom PIN entitlement (a purchase: only this test sets it), the own profile offers
     * a custom PIN; the one saved on the custom PIN screen, whose learn-more link shows, stays the
     * user's custom PIN once the news is shared to the feed.
     */
    @Test
    public void customPinChosenFromTheProfileStaysAfterSharing() throws Exception {
        ServiceAlaska.signIn();
        Alaska.getMessageModel().evict(NoOpRequest.requestListChange(Collections.singletonList(new JSONObject()
                .put("name", "vanityPinEntitlement").put("value", new JSONObject().put("state", "Entitled"))), "global"));
        ServiceAlaska.awaitCore();
        OwnProfileActivity profile = Robolectric.buildActivity(OwnProfileActivity.class).setup().get();
        ServiceAlaska.awaitCore();
        TextView offer = (TextView) profile.findViewById(R.id.custom_pin_crtl).findViewById(R.id.pin_not_created_textview);
        assertTrue(offer.isShown() && offer.getText().length() > 0);
        offer.performClick();
        CustomPinSubscriptionActivity screen = Robolectric.buildActivity(CustomPinSubscriptionActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        ServiceAlaska.awaitCore();
        assertTrue(((TextView) screen.findViewById(R.id.custom_pin_learn_more)).getText().length() > 0);
        ((EditText) screen.findViewById(R.id.custom_pin_edit_text)).setText("alexpin");
        screen.findViewById(R.id.header_action_bar_positive_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_button).performClick();
        ServiceAlaska.awaitCore();
        // Share to feed: OK.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_button).performClick();
        ServiceAlaska.awaitCore();
        assertEquals("alexpin", Alaska.getMessageModel().getCurrentUser().vanityPin);
    }
}
