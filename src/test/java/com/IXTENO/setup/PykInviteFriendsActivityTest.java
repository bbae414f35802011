/*
 * Checks the setup screen that shows address-book contacts in a grid for inviting. A content
 * provider registered under the contacts authority supplies two rows: Amy with an email address
 * and Ben with a phone number. The services are started, and the core is awaited both before and
 * after the activity is set up. The grid holds a header at position 0 and one cell per contact.
 * Tapping a cell opens an alert dialog whose first option depends on whether that contact has an
 * email address.
 */
package com.IXTENO.setup;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.IXTENO.AddressBookStandIn;
import com.IXTENO.R;
import com.IXTENO.ServiceAlaska;
import com.IXTENO.iceberg.ContactRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Setup's invite-friends screen lists the address book's people under a header; a tap on a person
 * offers the ways to invite that person.
 */
@RunWith(RobolectricTestRunner.class)
public class PykInviteFriendsActivityTest {

    /** The device's address book: Amy with an email address, Ben with a phone number. */
    public static final class AddressBook extends AddressBookStandIn {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query gets the same two rows whatever its uri, selection or order, in the
            // columns _id, two photo URIs, lookup key, display name, mimetype and data1.
            MatrixCursor rows = new MatrixCursor(new String[] {"_id", "photo_thumb_uri", "photo_uri", "lookup",
                    "display_name", "mimetype", "data1"});
            // Amy's row has the email item type, so her data1 is an email address; Ben's row has
            // the phone item type.
            rows.addRow(new Object[] {1, null, null, "amy", "Amy", "vnd.android.cursor.item/email_v2", "amy@example.com"});
            rows.addRow(new Object[] {2, null, null, "ben", "Ben", "vnd.android.cursor.item/phone_v2", "5550100"});
            return rows;
        }
    }

    /**
     * Depth-first search that returns the text of the first TextView found, or null when the view
     * tree holds none.
     */
    private static String firstText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        // The loop runs only for view groups, so a plain view that is not a TextView falls
        // straight through to null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = firstText(((ViewGroup) view).getChildAt(i));
            if (text != null) {
                return text;
            }
        }
        return null;
    }

    /** Starts the screen once the core has read the address book. */
    private static PykInviteFriendsActivity openWithTheAddressBook() throws Exception {
        // Registering the provider first puts the address book in place before the services start
        // and read it.
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        ServiceAlaska.runStartedServices(RuntimeEnvironment.getApplication());
        // Awaiting the core before the activity is built and again after it lets the address-book
        // read and the screen's own requests finish before the grid is read.
        ServiceAlaska.awaitCore();
        PykInviteFriendsActivity activity = Robolectric.buildActivity(PykInviteFriendsActivity.class).setup().get();
        ServiceAlaska.awaitCore();
        return activity;
    }

    /** Each person's cell, under the header row, offers that person's own ways to be invited. */
    @Test
    public void tapOffersTheTappedPersonsInvites() throws Exception {
        PykInviteFriendsActivity activity = openWithTheAddressBook();
        GridView grid = (GridView) activity.findViewById(R.id.inviteFriendsList);
        // Measuring and laying out at 480 by 800 creates the grid's child views, which getChildAt
        // and performItemClick need.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        // Three positions: the header row plus the two contacts.
        assertEquals(3, grid.getCount());
        // Starting at 1 skips the header at position 0.
        for (int cell = 1; cell < grid.getCount(); cell++) {
            ContactRecord person = (ContactRecord) grid.getItemAtPosition(cell);
            grid.performItemClick(grid.getChildAt(cell), cell, grid.getItemIdAtPosition(cell));
            ListView options = ShadowAlertDialog.getLatestAlertDialog().getListView();
            // A person without emails, Ben here, should see the SMS invite first; Amy, who has an
            // email address, should see the email invite first.
            int expected = person.emails.isEmpty() ? R.string.invite_menu_invite_sms : R.string.invite_menu_invite_email;
            // The dialog's adapter builds the first option's row, and its first TextView is read.
            assertEquals(activity.getString(expected), firstText(options.getAdapter().getView(0, null, options)));
        }
    }

    /** People are listed in the address book's name order: Amy before Ben. */
    @Test
    public void peopleAreListedInNameOrder() throws Exception {
        PykInviteFriendsActivity activity = openWithTheAddressBook();
        GridView grid = (GridView) activity.findViewById(R.id.inviteFriendsList);
        assertEquals(3, grid.getCount());
        assertEquals("Amy", ((ContactRecord) grid.getItemAtPosition(1)).name);
        assertEquals("Ben", ((ContactRecord) grid.getItemAtPosition(2)).name);
    }
}
