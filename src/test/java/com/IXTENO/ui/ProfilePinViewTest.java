/*
 * Inflates the profile details layout inside a bare activity and drives its ProfilePinView through
 * three PIN states, checking which child views each state shows. The PIN is set once before any
 * state is applied. In the regular state the copy button is clicked so the clipboard can be read
 * back.
 */
package com.IXTENO.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.IXTENO.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Each PIN state shows its own views: the regular PIN offers share and copies in upper case, a
 * contact's custom PIN offers the link to get one while the user is not entitled, and without a
 * subscription the not-subscribed text shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfilePinViewTest {

    @Test
    public void statesShowTheirViewsAndTheRegularPinIsCopiedInUpperCase() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View root = LayoutInflater.from(activity).inflate(R.layout.fragment_profile_details, null);
        ProfilePinView pinView = (ProfilePinView) root.findViewById(R.id.custom_pin_crtl);
        // The PIN has lower-case letters so that the copy below shows the upper casing: 2a3b4c5d
        // becomes 2A3B4C5D.
        pinView.setPin("2a3b4c5d");

        // REGULAR shows the share button and hides the friend link.
        pinView.setState(PinState.REGULAR);
        assertEquals(View.VISIBLE, pinView.findViewById(R.id.share_pin_button).getVisibility());
        assertEquals(View.GONE, pinView.findViewById(R.id.custom_pin_friend_label_link).getVisibility());
        // The copy writes to the activity's clipboard service, which is read back as the first
        // item of the primary clip.
        pinView.findViewById(R.id.copy_pin_button).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("2A3B4C5D", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // NOT_ENTITLED reverses the regular state: the share button is hidden and the link to get
        // a custom PIN is shown.
        pinView.setState(PinState.NOT_ENTITLED);
        assertEquals(View.GONE, pinView.findViewById(R.id.share_pin_button).getVisibility());
        assertEquals(View.VISIBLE, pinView.findViewById(R.id.custom_pin_friend_label_link).getVisibility());

        // UNAVAILABLE hides the PIN text and shows the not-created text view, which carries the
        // not-subscribed string.
        pinView.setState(PinState.UNAVAILABLE);
        TextView notCreated = (TextView) pinView.findViewById(R.id.pin_not_created_textview);
        assertEquals(View.VISIBLE, notCreated.getVisibility());
        assertEquals(activity.getString(R.string.custom_pin_not_subscribed), notCreated.getText().toString());
        assertEquals(View.GONE, pinView.findViewById(R.id.pin_textview).getVisibility());
    }
}
